// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.network.response.model): a suggestion's tracking
// details. The app only passes it along, so it carries nothing here.
package ir.tapsell.sdk.network.response.model;

import java.io.Serializable;

public class TrackerInfo implements Serializable {
}
