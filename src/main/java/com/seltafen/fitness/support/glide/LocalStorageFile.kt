/*
 * A Glide model and loaders for images kept in Firebase Storage with an optional local copy.
 * register prepends a loader factory for this class and one for StorageReference, which wraps the
 * reference with a blank path. Glide builds a Fetcher per load, and its loadData calls open, which
 * returns the local file or first downloads it into place, blocking, before streaming it.
 */
package com.seltafen.fitness.support.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.StorageReference
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * An image kept at [localPath] on the device and at [storageReference] in Storage: Glide loads the
 * local copy when there is one, else downloads the stored file to [localPath] first (a blank
 * [localPath] downloads to the cache).
 */
data class LocalStorageFile(val localPath: String, val storageReference: StorageReference) {

    init {
        // Registers through Koin's global context when Koin is started and holds a Context;
        // otherwise nothing happens here and GlideApp.with does it.
        GlobalContext.getOrNull()?.getOrNull<Context>()?.let { register(it) }
    }

    internal fun open(context: Context): InputStream {
        val local = File(localPath)
        if (localPath.isNotBlank() && local.isFile) return FileInputStream(local)
        // With a blank path the file goes to storage/ under the cache, named by the reference path
        // with its leading slash removed.
        val target = if (localPath.isNotBlank()) local
        else File(context.cacheDir, "storage/" + storageReference.path.trimStart('/'))
        // Downloading into a .part sibling and renaming afterwards means the target name only ever
        // holds a complete file, so the isFile check above never picks up half a download.
        val part = File(target.path + ".part")
        try {
            // Tasks.await blocks and throws if called on the main thread; Glide calls loadData on
            // its own background threads.
            Tasks.await(storageReference.getFile(part))
        } catch (e: Exception) {
            part.delete()
            throw e
        }
        if (!part.renameTo(target)) {
            part.delete()
            throw IOException("Could not move download to " + target.path)
        }
        return FileInputStream(target)
    }

    private class Loader(private val context: Context) : ModelLoader<LocalStorageFile, InputStream> {
        override fun buildLoadData(model: LocalStorageFile, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), Fetcher(context, model))

        override fun handles(model: LocalStorageFile) = true
    }

    private class Fetcher(private val context: Context, private val model: LocalStorageFile) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                stream = model.open(context)
                callback.onDataReady(stream)
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        /**
         * Nothing is interrupted: a blocking download already started runs to its end.
         */
        override fun cancel() {}

        override fun getDataClass() = InputStream::class.java

        override fun getDataSource() = DataSource.REMOTE
    }

    companion object {
        @Volatile
        private var registered = false

        /** Teaches Glide to load this type and a bare StorageReference; done once. */
        fun register(context: Context) {
            // Double-checked with a volatile flag: the first check skips locking on every later
            // call, and the second stops two threads that both passed it from registering twice.
            if (registered) return
            synchronized(this) {
                if (registered) return
                val appContext = context.applicationContext
                Glide.get(appContext).registry.prepend(
                    LocalStorageFile::class.java, InputStream::class.java,
                    object : ModelLoaderFactory<LocalStorageFile, InputStream> {
                        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<LocalStorageFile, InputStream> =
                            Loader(appContext)

                        override fun teardown() {}
                    }
                )
                // a bare StorageReference (as the chat's images load) downloads to the cache
                Glide.get(appContext).registry.prepend(
                    StorageReference::class.java, InputStream::class.java,
                    object : ModelLoaderFactory<StorageReference, InputStream> {
                        override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<StorageReference, InputStream> {
                            override fun buildLoadData(model: StorageReference, width: Int, height: Int, options: Options) =
                                Loader(appContext).buildLoadData(LocalStorageFile("", model), width, height, options)

                            override fun handles(model: StorageReference) = true
                        }

                        override fun teardown() {}
                    }
                )
                // Set only after both prepends succeed, so a failure leaves it false and the next
                // call tries again.
                registered = true
            }
        }
    }
}
