package com.pelderex.baby_on_the_way.service;

import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

/**
 * Syncs events in three phases, in order: upload unsynced events, push local deletions, then
 * download cloud events.
 */
class EventSyncTask implements Runnable {

    final BabyService service;

    /**
     * Construct.
     */
    EventSyncTask(BabyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // get userId from userDao
        String userId = service.userDao.getUserId();

        // Nothing is synced without a user id.
        if (userId != null) {
            // event dao
            EventDao dao = new EventDao(service.getApplicationContext(), userId);

            // get event list
            ArrayList<EventDto> eventList = dao.getUnsyncedEvents();

            // send new posting to service
            if (eventList != null) {
                for (EventDto event : eventList) {
                    // Each event is handled on its own, so one failure does not stop the rest.
                    try {
                        // upload photos
                        if(event.getPhotoPathList().size() > 0) {
                            // Photos are uploaded first so their URLs are in the event when it is
                            // uploaded.
                            ArrayList<String> photoUrls = dao.uploadPhotos(event.getPhotoPathList());
                            event.getPhotoUrlList().addAll(photoUrls);
                        }

                        // upload photo urls
                        service.uploadEventPhotos(dao, event);

                        // save event
                        dao.uploadEvent(userId, event);

                        // mark synced flag
                        dao.markSynced(event.getId());

                    } catch (Exception e) {
                        // deleteEvent removes only a row already marked deleted, so a live
                        // event stays unsynced and is uploaded again on the next sync.
                        Logger.println(BabyService.TAG, "syncEventList", e);

                        // delete
                        dao.deleteEvent(event.getId());
                    }
                }
            }

            // delete events
            ArrayList<String> list = dao.getUnsyncedDeletedIds();
            if (list != null) {
                // The local record is removed only after the cloud delete succeeds. A failure
                // leaves the id for the next run.
                for (String eventId : list) {
                    try {
                        // delete on cloud
                        dao.deleteCloudEvent(userId, eventId);

                        // delete local record
                        dao.removeEvent(eventId);

                    } catch (Exception e) {
                        Logger.println(BabyService.TAG, "syncEventList", e);
                    }
                }
            }

            // download updated events
            try {
                // download list
                ArrayList<EventDto> results = dao.downloadCloudEvents(userId);

                // save if exists
                if (results != null) {
                    for (EventDto o : results) {
                        // Files are downloaded for every cloud event, including ones skipped
                        // below.
                        dao.downloadFiles(service.getExternalFilesDir(".image"), o.getPhotoUrlList());
                        // Events for which hasDeletedEvent is true are not written back locally,
                        // so the cloud copy does not restore them.
                        if (!dao.hasDeletedEvent(o.getId())) {
                            // update local
                            dao.updateEvent(o);
                        }
                    }
                }

                // broadcast synced intent
                service.notifySyncEventDone();

            } catch (Exception e) {
                Logger.println(BabyService.TAG, "syncEventList", e);
            }
        }
    }
}
