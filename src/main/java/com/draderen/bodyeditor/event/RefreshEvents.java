/*
 * Payload-free event types for the default EventBus: AllGalleryFragment subscribes to
 * RefreshEvents itself and MyGalleryFragment to RefreshDataEvent, each reloading its media on
 * receipt.
 */
package com.draderen.bodyeditor.event;

import com.draderen.bodyeditor.MyApplication;

public class RefreshEvents {
    public RefreshEvents() {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public static class RefreshDataEvent {
        public RefreshDataEvent() {
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }
}
