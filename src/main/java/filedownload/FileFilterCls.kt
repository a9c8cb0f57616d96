/*
 * One shared instance per process. addJob returns true the first time a URL is added and false for
 * a repeat until clearJobList runs. currentJob is set by callers, and clearCurrentDownLoadJob
 * cancels it without clearing the field.
 */
package filedownload

import okhttp3.Call

/**
 * The file downloads of one run: each URL is downloaded once until the list is cleared; the
 * download in progress can be cancelled.
 */
class FileFilterCls private constructor() {

    private val jobList = mutableSetOf<String>()

    @Volatile
    var currentJob: Call? = null

    /** False when the URL was handled already. */
    fun addJob(url: String): Boolean = synchronized(jobList) { jobList.add(url) }

    fun clearJobList() = synchronized(jobList) { jobList.clear() }

    fun clearCurrentDownLoadJob() {
        currentJob?.cancel()
    }

    companion object {
        private val instance = FileFilterCls()

        @JvmStatic
        fun get() = instance
    }
}
