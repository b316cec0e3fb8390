// Stand-in for the 100ms video filters library's GPUImageBeautyFilter, which no registry serves: a
// pass-through GPUImage filter.
package live.hms.videofilters

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImageBeautyFilter : GPUImageFilter()
