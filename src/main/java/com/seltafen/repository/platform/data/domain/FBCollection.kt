package com.seltafen.repository.platform.data.domain

/**
 * Sealed class representing different Firestore collections.
 *
 * @property name The name of the Firestore collection.
 */
sealed class FBCollection(val name: String) {

    /**
     * Represents the "bookings" collection in Firestore.
     */
    object Booking : FBCollection("bookings") {
        /**
         * Returns the Firestore document path for a specific booking by its id and company id.
         *
         * @param cid The company ID.
         * @param id The booking ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Bookings live under a company document, so the result has four segments, e.g. cid
            // "c1", id "b9" gives "companies/c1/bookings/b9".
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "challenges" collection in Firestore.
     */
    object Challenge : FBCollection("challenges") {
        /**
         * Returns the Firestore document path for a specific challenge by its id and company id.
         *
         * @param cid The company ID.
         * @param id The challenge ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "user_data" collection in Firestore for challenge leaderboards.
     */
    object ChallengeLeaderboard : FBCollection("user_data") {
        /**
         * Returns the Firestore collection path for a challenge leaderboard for a specific company ID and challenge ID.
         *
         * @param cid The company ID.
         * @param challengeId The challenge ID.
         * @return The full Firestore collection path.
         */
        fun getCollectionPath(cid: String, challengeId: String): String {
            // The leaderboard is a subcollection of one challenge document, e.g.
            // "companies/c1/challenges/ch2/user_data". The five-segment result is a collection
            // path, not a document path.
            return "${Companies.getDocPath(cid)}/${Challenge.name}/$challengeId/$name"
        }

        /**
         * Returns the Firestore document path for a specific leaderboard entry.
         *
         * @param cid The company ID.
         * @param challengeId The challenge ID.
         * @param id The leaderboard entry ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, challengeId: String, id: String): String {
            // Adds the entry ID to the collection path above, giving six segments, an even count
            // as a document path needs.
            return "${Companies.getDocPath(cid)}/${Challenge.name}/$challengeId/$name/$id"
        }
    }

    /**
     * Represents the "checkins" collection in Firestore.
     */
    object CheckIn : FBCollection("checkins") {
        /**
         * Returns the Firestore collection path for the check-ins of a specific user.
         *
         * @param userId The user ID.
         * @return The full Firestore collection path.
         */
        fun getCollectionPath(userId: String): String {
            // Check-ins hang off the user profile, e.g. userId "u1" gives
            // "user_profiles/u1/checkins".
            return "${User.getDocPath(userId)}/$name"
        }

        /**
         * Returns the Firestore document path for a specific check-in by its id and user id.
         *
         * @param userId The user ID.
         * @param id The check-in ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(userId: String, id: String): String {
            // Built on getCollectionPath, so the two paths always share the same prefix.
            return "${getCollectionPath(userId)}/$id"
        }
    }

    /**
     * Represents the "companies" collection in Firestore.
     */
    object Companies : FBCollection("companies") {
        /**
         * Returns the Firestore document path for a company by its id.
         *
         * @param id The company ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(id: String): String {
            // Root of every company-scoped path in this class. An ID that contains "/" would add
            // extra segments to each path built from it.
            return "$name/$id"
        }
    }

    /**
     * Represents the "misc" collection in Firestore for company-related miscellaneous data.
     */
    object CompanyMisc : FBCollection("misc") {
        /**
         * Returns the Firestore document path for a misc document for a specific company ID and document ID.
         *
         * @param cid The company ID.
         * @param id The miscellaneous document ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Same layout as Booking and Extra; only the subcollection name differs.
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "config" collection in Firestore for application configuration.
     */
    object Config : FBCollection("config") {
        /**
         * Returns the Firestore document path for a config document by its id.
         *
         * @param id The configuration document ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(id: String): String {
            // Top-level collection with no company or user scope, e.g. "config/appConfig".
            return "$name/$id"
        }
    }

    /**
     * Represents the "extra" collection in Firestore for additional data related to companies.
     */
    object Extra : FBCollection("extra") {
        /**
         * Returns the Firestore document path for an extra document by its id and company id.
         *
         * @param cid The company ID.
         * @param id The extra document ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Company-scoped, e.g. "companies/c1/extra/x".
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "gcLocations" collection in Firestore for location data.
     */
    object Location : FBCollection("gcLocations") {
        /**
         * Returns the Firestore collection path for locations by its company ID.
         *
         * @param cid The company ID.
         * @return The full Firestore location collection path.
         */
        fun getCollectionPath(cid: String): String {
            // Returns a three-segment collection path that can be used for queries over every
            // location of the company.
            return "${Companies.getDocPath(cid)}/$name"
        }

        /**
         * Returns the Firestore document path for a specific location document by its company ID and id.
         *
         * @param cid The company ID.
         * @param id The location document ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Written out in full rather than built on getCollectionPath, so both methods must be
            // changed together.
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "aggregate" collection in Firestore for plan-related aggregate data.
     */
    object PlanAggregate : FBCollection("aggregate") {
        /**
         * Returns the Firestore document path for a plan aggregate by its plan id and aggregate id.
         *
         * @param planId The plan ID.
         * @param aggregateId The aggregate ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(planId: String, aggregateId: String): String {
            // The same "aggregate" name is used under plans and under users. This object nests it
            // under a plan, e.g. "plans/p1/aggregate/exercise".
            return "${Plans.getDocPath(planId)}/$name/$aggregateId"
        }
    }

    /**
     * Represents the "plans" collection in Firestore.
     */
    object Plans : FBCollection("plans") {
        /**
         * Returns the Firestore document path for a plan by its id.
         *
         * @param id The plan ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(id: String): String {
            // Plans are top-level and not scoped to a company.
            return "$name/$id"
        }
    }

    /**
     * Represents the "foodRecipes" collection in Firestore for food-related data.
     */
    object Recipe : FBCollection("foodRecipes") {
        /**
         * Returns the Firestore collection path for food recipes of a specific company ID.
         *
         * @param cid The company ID.
         * @return The full Firestore collection path.
         */
        fun getCollectionPath(cid: String): String {
            // Returns a collection path with an odd segment count, used for recipe queries.
            return "${Companies.getDocPath(cid)}/$name"
        }

        /**
         * Returns the Firestore document path for a specific food recipe by its company ID and id.
         *
         * @param cid The company ID.
         * @param id The recipe ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Must stay consistent with getCollectionPath plus "/id".
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "services" collection in Firestore.
     */
    object Service : FBCollection("services") {
        /**
         * Returns the Firestore collection path for services for a specific company ID.
         *
         * @param cid The company ID.
         * @return The full Firestore collection path.
         */
        fun getCollectionPath(cid: String): String {
            // Company-scoped collection of services.
            return "${Companies.getDocPath(cid)}/$name"
        }

        /**
         * Returns the Firestore document path for a specific service by its company ID and id.
         *
         * @param cid The company ID.
         * @param id The service ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(cid: String, id: String): String {
            // Written out in full; it must match getCollectionPath if either one changes.
            return "${Companies.getDocPath(cid)}/$name/$id"
        }
    }

    /**
     * Represents the "staff" collection in Firestore.
     */
    object Staff : FBCollection("staff") {
        /**
         * Returns the Firestore collection path for staff.
         *
         * @return The full Firestore collection path for staff.
         */
        fun getCollectionPath(): String {
            // Staff is a top-level collection, so the collection path is just the name.
            return name
        }

        /**
         * Returns the Firestore document path for a specific staff member by its id.
         *
         * @param id The staff member ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(id: String): String {
            // Staff documents are not nested under a company.
            return "$name/$id"
        }
    }

    /**
     * Represents the "user_profiles" collection in Firestore for user profile data.
     */
    object User : FBCollection("user_profiles") {
        /**
         * Returns the Firestore document path for a user profile by its user ID.
         *
         * @param userId The user ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(userId: String): String {
            // Root for the user-scoped paths used by CheckIn and UserAggregate.
            return "$name/$userId"
        }
    }

    /**
     * Represents the "aggregate" collection in Firestore for user-related aggregate data.
     */
    object UserAggregate : FBCollection("aggregate") {
        /**
         * Returns the Firestore document path for a user aggregate by its user ID and aggregate ID.
         *
         * @param userId The user ID.
         * @param aggregateId The aggregate ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(userId: String, aggregateId: String): String {
            // Same subcollection name as PlanAggregate but under the user profile, e.g.
            // "user_profiles/u1/aggregate/checkins".
            return "${User.getDocPath(userId)}/$name/$aggregateId"
        }
    }

    /**
     * Represents the "weeks" collection in Firestore for week-related data.
     */
    object Week : FBCollection("weeks") {
        /**
         * Returns the Firestore document path for a week by its plan ID and week ID.
         *
         * @param planId The plan ID.
         * @param weekId The week ID.
         * @return The full Firestore document path.
         */
        fun getDocPath(planId: String, weekId: String): String {
            // Weeks are nested under a plan, e.g. "plans/p1/weeks/w1".
            return "${Plans.getDocPath(planId)}/$name/$weekId"
        }
    }
}
