// Stand-in for Google Fit's read response (play-services-fitness, not served by any registry
// here): the buckets of data sets that a read returned.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

class DataReadResponse(val buckets: List<Bucket>)
