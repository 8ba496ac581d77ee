// Stand-in for the card library's CardWithList: a card made of a header and one row per list object.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
    public CardHeader header;
    public List<ListObject> listObjects;
    public boolean useEmptyView;

    public CardWithList(Context context) {
        super(context);
    }

    /** Builds the card: its header, its settings and its rows. */
    public void w() {
        header = a();
        b();
        // A null list from c() stays null in this stub, whereas the card library's init puts an
        // empty list in its place.
        listObjects = c();
    }

    protected abstract CardHeader a();

    protected abstract void b();

    protected abstract List<ListObject> c();

    /** Binds one list object to its inflated row layout d(). */
    public abstract View a(ListObject object, View view);

    public abstract int d();

    public void a(boolean useEmptyView) {
        this.useEmptyView = useEmptyView;
    }

    public interface ListObject {
    }

    public interface OnItemClickListener {
        void a(ListObject object);
    }

    public static class DefaultListObject implements ListObject {
        protected final Card parentCard;
        public OnItemClickListener listener;

        public DefaultListObject(Card parentCard) {
            this.parentCard = parentCard;
        }

        public void a(OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
