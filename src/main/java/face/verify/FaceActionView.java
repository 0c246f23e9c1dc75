package face.verify;

import app.fragment.nav.NavView;

/**
 * Declares no members of its own; implementers take on just the NavView contract.
 */
public interface FaceActionView extends NavView {
}
