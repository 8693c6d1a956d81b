// Stand-in for MaterialShowcaseView (not served here): the delay before each item shows.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
