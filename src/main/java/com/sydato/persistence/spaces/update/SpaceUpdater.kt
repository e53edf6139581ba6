/*
 * Checks whether a server copy of a space is newer than the local one and, if so, downloads its
 * icon images before committing it. checkForUpdate sends an asynchronous request whose callbacks
 * go to onSpaceFailure or onSpaceResponse. A newer timestamp leads to updateSpace, which stages
 * one download per icon image. The space is committed through SpacesManager only when the download
 * stream completes. Each failure or stale result is reported to the listener as not updated.
 */
package com.sydato.persistence.spaces.update

import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.rxdownloader.DownloadTask
import com.sydato.rxdownloader.RxDownloader
import com.sydato.util.DateUtil
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpaceUpdater(
    private val spacesApi: SpacesApi,
    private val spaceUpdateListener: SpaceUpdateListener
) {

    fun checkForUpdate(space: Space) {
        spacesApi.getSpace(space.uid).enqueue(object : Callback<Space> {
            override fun onFailure(call: Call<Space>, t: Throwable?) = onSpaceFailure(space, call, t)
            override fun onResponse(call: Call<Space>, response: Response<Space>) = onSpaceResponse(space, call, response)

        })
    }

    private fun onSpaceFailure(space: Space, call: Call<Space>, t: Throwable?) {
        t?.printStackTrace()
        spaceUpdateListener.onSpaceNotUpdated(space)
    }

    private fun onSpaceResponse(space: Space, call: Call<Space>, response: Response<Space>?) {
        // A network error, an unsuccessful status or an empty body all count as no update.
        if (response == null || !response.isSuccessful || response.body() == null) {
            spaceUpdateListener.onSpaceNotUpdated(space)
            return
        }

        val updatedSpace = response.body()!!
        // With no local timestamp, the epoch is used, so any remote timestamp after 1970 counts as
        // newer.
        val currentLastUpdated = if (space.lastUpdated != null) {
            DateUtil.builderTimeStringToDateTime(space.lastUpdated)
        } else {
            DateTime(0L)
        }

        val newLastUpdated = DateUtil.builderTimeStringToDateTime(updatedSpace.lastUpdated)

        // Equal timestamps are not newer, so re-fetching an unchanged space reports it as not
        // updated.
        if (newLastUpdated.isAfter(currentLastUpdated)) {
            updateSpace(space, updatedSpace)
        } else {
            spaceUpdateListener.onSpaceNotUpdated(space)
        }
    }

    private fun updateSpace(oldSpace: Space, updatedSpace: Space) {
        // Clears any update data held for the old space before new files are staged.
        SpacesManager.get().clearUpdateData(oldSpace)

        val downloadTasks = mutableListOf<DownloadTask>()
        // Each icon image becomes one task that writes to the file SpacesManager picks for that
        // image in the updated space.
        updatedSpace.iconImage.forEach { image ->
            val downloadTask = DownloadTask(image.url, SpacesManager.get().getUpdateFileForImage(updatedSpace, image))
            downloadTasks.add(downloadTask)
        }

        RxDownloader.getInstance().download()
                .addTasks(downloadTasks)
                .build()
                .subscribe(
                    {},
                    {
                        // A failed download ends the stream without completing it: the staged
                        // files are discarded and the space stays as it was.
                        SpacesManager.get().clearUpdateData(updatedSpace)
                        spaceUpdateListener.onSpaceNotUpdated(oldSpace)
                    },
                    {
                        // The new space is committed only after the download stream completes.
                        SpacesManager.get().update(updatedSpace)
                        spaceUpdateListener.onSpaceUpdated(oldSpace, updatedSpace);
                    }
                )
    }
}
