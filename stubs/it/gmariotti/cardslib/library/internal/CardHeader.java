// Stand-in for the card library's CardHeader: a header's layout and title, filled in by a(View).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardHeader {
    public String A;
    public final int layoutResId;

    /**
     * The context is ignored in this stub, unlike the card library's CardHeader, which keeps it.
     */
    public CardHeader(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Fills the inflated header layout; subclasses bind their views here. */
    public void a(android.view.View view) {
    }
}
