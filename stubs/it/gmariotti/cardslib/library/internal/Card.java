// Stand-in for the card library's Card (the library is not served): a card that holds its context.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    protected Context v;

    public Card(Context context) {
        v = context;
    }
}
