// Run by ConnectifJSHelper.syncTrackerId on a page that has finished loading: hands the tracker id
// that the page's tracking keeps in its DOM storage to the app through connectifJSBridge.
(function () {
    var trackerId = window.localStorage.getItem('cn_tracker_id');
    if (trackerId && window.connectifJSBridge) {
        window.connectifJSBridge.setTrackerId(trackerId);
    }
})();
