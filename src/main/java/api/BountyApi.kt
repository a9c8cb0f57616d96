/*
 * Builds the package-list and publish addresses on ApiConfig's community base.
 */
package api

/** Paths of publishing a bounty question. */
object BountyApi {
    fun getPackageListUrl() = "${ApiConfig.base}/packages"

    fun getPublishQuestionUrl() = "${ApiConfig.base}/question/publish"
}
