package k.t.a.a.k;

import android.view.View;

/** The guide page on screen, as its listener sees it. */
public interface GuidePageController {

    /** A view of the page's layout. */
    View findViewById(int id);

    /** Closes the page and goes on to the next one, or finishes the guide. */
    void close();
}
