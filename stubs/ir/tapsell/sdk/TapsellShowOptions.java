// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): options for showing an ad. Nothing is shown
// here, so the setting is only kept.
package ir.tapsell.sdk;

public class TapsellShowOptions {

    private boolean backDisabled;

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }
}
