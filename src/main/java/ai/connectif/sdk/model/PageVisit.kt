package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.PageVisitInternal

/**
 * Class that represents the page visit event.
 *
 * @property pageName The name of the page visited. Mandatory.
 */
data class PageVisit(var pageName: String) {

    internal fun mapToPageVisitEventInternal(): PageVisitInternal {

        // Only an empty name is rejected. Names over 50 characters are truncated, not refused.
        require(pageName != "") {
            "pageName cannot be empty string"
        }

        return PageVisitInternal(Utils.truncate(pageName, 50).toString())
    }

}
