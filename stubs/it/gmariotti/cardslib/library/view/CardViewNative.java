// Stand-in for the card library's CardViewNative: shows a card's header layout and one row per
// list object in the card's row layout, and hands a tap on a row to that row's listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

public class CardViewNative extends LinearLayout {
    private Card card;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
        removeAllViews();
        // Only CardWithList cards show anything in this stub, while the card library's
        // CardViewNative draws any Card.
        if (!(card instanceof CardWithList)) {
            return;
        }
        CardWithList list = (CardWithList) card;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (list.header != null) {
            View headerView = inflater.inflate(list.header.layoutResId, this, false);
            list.header.a(headerView);
            addView(headerView);
        }
        for (final CardWithList.ListObject object : list.listObjects) {
            View row = list.a(object, inflater.inflate(list.d(), this, false));
            row.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ((CardWithList.DefaultListObject) object).listener.a(object);
                }
            });
            addView(row);
        }
    }

    /** Replaces the shown card with another. */
    public void a(Card card) {
        setCard(card);
    }
}
