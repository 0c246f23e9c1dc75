/*
 * Navigation view whose only added duty is showing the main content.
 */
package land.mytask.view;

import app.fragment.nav.NavView;

public interface LandMainView extends NavView {
    void showMain();
}
