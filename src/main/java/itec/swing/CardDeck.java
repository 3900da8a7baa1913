package itec.swing;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * This class can be used in place of the JPanel that is
 * actually used in the CardLayout. This way a more information
 * can be stored and manipulated without a great deal of effort.
 */
public class CardDeck extends JPanel
{
    /**
     * Lowest value for an index.
     */
    protected static final int FIRST_INDEX = 0;

    /**
     * We did not find that name or index.
     */
    public static final int NO_INDEX = -1;

    /**
     * We do not have a name for that card.
     */
    public static final String EMPTY_NAME = "";

    /** The card layout of this panel. */
    protected CardLayout layout = (CardLayout) getLayout();

    /** Index of currently showing card. Use NO_INDEX if none. */
    protected int currentIndex;

    /* Indices to control limits of cards. */
    protected int minimum;
    /**
     * minimum is inclusive and maximum exclusive. Loops, next(), previous() and the range checks
     * treat only indices minimum to maximum - 1 as cards.
     */
    protected int maximum;

    /** Array of panels associated with this deck. */
    protected JPanel[] panels;

    /** Unique associated names of cards in the deck. */
    protected String[] names;

    /**
     * Retrieve the current index.
     *
     * @return
     *  The current index.
     */
    public int getIndex( )
    {
        return currentIndex;
    }

    /**
     * Retrieve the current name.
     *
     * @return
     *  The current name.
     */
    public String getCurrentName( )
    {
        // names must be set and currentIndex must be a valid index. NO_INDEX throws
        // ArrayIndexOutOfBoundsException here.
        return names[ currentIndex ];
    }

    /**
     * Retrieve the current panel.
     *
     * @return
     *  The current panel.
     */
    public JPanel getPanel( )
    {
        return panels[ currentIndex ];
    }

    /**
     * Retrieve corresponding panel.
     *
     * @param index index of desired panel.
     * @return the panel associated with the index supplied.
     */
    public JPanel getPanelFor( int index )
    {
        // Indices outside the displayable range, including NO_INDEX, give null rather than
        // throwing, even where the array still holds a panel.
        if ( minimum > index || index >= maximum )
        {
            return null;
        }

        return panels[ index ];
    }

    /**
     * Retrieve corresponding panel.
     *
     * @param page name of desired panel.
     * @return the panel associated with the name supplied.
     */
    public JPanel getPanelFor( String page )
    {
        // Searches the whole names array, not only the displayable range, and returns the first
        // match.
        for ( int x = 0; x < names.length; x++ )
        {
            if ( names[ x ].equals( page ) )
            {
                return panels[ x ];
            }
        }

        return null;
    }

    /**
     * Retrieve corresponding index.
     *
     * @param key panel to return index for.
     * @return the index associated with the panel supplied.
     */
    public int getIndexFor( JPanel key )
    {
        // Compares by identity, and only the displayable range is searched.
        for ( int x = 0; x < this.maximum; x++ )
        {
            if ( this.panels[ x ] == key )
            {
                return x;
            }
        }

        return NO_INDEX;
    }

    /**
     * Retrieve corresponding index.
     *
     * @param name name to return index for.
     * @return the index associated with the name supplied.
     */
    public int getIndexFor( String name )
    {
        // A null name matches nothing, because equals is called on the stored name.
        for ( int x = 0; x < this.maximum; x++ )
        {
            if ( this.names[ x ].equals( name ) )
            {
                return x;
            }
        }

        return NO_INDEX;
    }

    /**
     * Retrieve corresponding name.
     *
     * @param key index to return name for.
     * @return the name associated with the index supplied.
     */
    public String getNameFor( int key )
    {
        // Out-of-range keys give EMPTY_NAME rather than throwing.
        if ( minimum > key || key >= maximum )
        {
            return EMPTY_NAME;
        }

        return names[ key ];
    }

    /**
     * Retrieve corresponding name.
     *
     * @param key panel to return name for.
     * @return the name associated with the panel supplied.
     */
    public String getNameFor( JPanel key )
    {
        for ( int x = 0; x < this.maximum; x++ )
        {
            if ( this.panels[ x ] == key )
            {
                return this.names[ x ];
            }
        }

        return EMPTY_NAME;
    }

    /**
     * Retrieve the set of names.
     *
     * @return the set of names.
     */
    public String[] getNames( )
    {
        // The internal array itself is returned, so a caller's changes show up in this deck.
        return names;
    }

    /**
     * Retrieve the set of panels.
     *
     * @return the set of panels.
     */
    public JPanel[] getPanels( )
    {
        // The internal array itself is returned, so a caller's changes show up in this deck.
        return panels;
    }

    /**
     * Show the panel at the indicated index.
     *
     * @param index how far into the deck to display.
     */
    public void showPanel( int index )
    {
        // Nothing is shown while no card is current; see setCurrent.
        if ( currentIndex == NO_INDEX )
            return;

        if ( minimum > index || index >= maximum )
            return;

        currentIndex = index;

        layout.show( this, names[ currentIndex ] );
    }

    /**
     * Show the panel supplied.
     *
     * @param panel panel to display.
     */
    public void showPanel( JPanel panel )
    {
        // A panel outside the displayable range leaves currentIndex at NO_INDEX and keeps the
        // visible card.
        currentIndex = getIndexFor( panel );

        if ( currentIndex == NO_INDEX )
            return;

        layout.show( this, names[ currentIndex ] );
    }

    /**
     * Show the panel associated with the name supplied.
     *
     * @param name name associated with panel.
     */
    public void showPanel( String name )
    {
        // An unknown name leaves currentIndex at NO_INDEX and keeps the visible card.
        currentIndex = getIndexFor( name );

        if ( currentIndex == NO_INDEX )
            return;

        layout.show( this, names[ currentIndex ] );
    }

    /**
     * Move to next panel, or first if currently on last.
     */
    public void next( )
    {
        // Wraps around. With minimum 0 and maximum 3, repeated calls go 0, 1, 2, 0.
        currentIndex++;

        if ( currentIndex == maximum )
        {
            currentIndex = minimum;
        }

        layout.show( this, names[ currentIndex ] );
    }

    /**
     * Move to previous panel, or last if currently on first.
     */
    public void previous( )
    {
        // Wraps around. With minimum 1 and maximum 4, calling this on card 1 moves to card 3.
        currentIndex--;

        if ( currentIndex < minimum )
        {
            currentIndex = maximum - 1;
        }

        layout.show( this, names[ currentIndex ] );
    }

    /**
     * Set the minimum displayable card. Negative values are ignored.
     *
     * @param minimum minimum card.
     */
    public void setMinimum( int minimum )
    {
        if ( minimum < 0 )
        {
            return;
        }
        // Cards already added to the layout stay; only later lookups and navigation use the new
        // limit.
        this.minimum = minimum;
    }

    /**
     * Set the maximum displayable card. Values not below the number of
     * cards are ignored.
     *
     * @param maximum maximum card.
     */
    public void setMaximum( int maximum )
    {
        // panels must already be set, otherwise panels.length throws NullPointerException.
        if ( maximum >= panels.length )
        {
            return;
        }
        this.maximum = maximum;
    }

    /**
     * Set the current index. Use NO_INDEX if the user should not be able to
     * see any index currently.
     * @param current which panel is currently in view.
     */
    public void setCurrent( int current )
    {
        currentIndex = current;
    }

    /**
     * Set the card order.
     * @param panels ordered array of panels.
     **/
    public void setCards( JPanel[] panels )
    {
        if ( panels == null || panels.length == 0 )
        {
            return;
        }

        this.panels = panels;

        // Whichever of setCards and setNames runs second adds the components, and only when both
        // arrays have the same length.
        if ( names != null && names.length == panels.length )
        {
            // Only the displayable range is added. With maximum still 0 from the no-argument
            // constructor, no card is added.
            for ( int x = minimum; x < maximum; x++ )
            {
                add( this.panels[ x ], this.names[ x ] );
            }
        }

        showPanel( minimum );
    }

    /**
     * Set the card order.
     * @param panelNames ordered array of names.
     **/
    public void setNames( String[] panelNames )
    {
        if ( panelNames == null || panelNames.length == 0 )
        {
            return;
        }

        this.names = panelNames;

        if ( panels != null && this.names.length == panels.length )
        {
            for ( int x = minimum; x < maximum; x++ )
            {
                add( this.panels[ x ], this.names[ x ] );
            }
        }

        showPanel( minimum );
    }

    // Constructors

    /**
     * Create an empty deck, but one that is prepared to accept more.
     */
    public CardDeck( )
    {
        // The layout field is initialised after this super call, so its cast finds this
        // CardLayout.
        super( new CardLayout( ) );

        minimum = FIRST_INDEX;
        maximum = FIRST_INDEX;

        currentIndex = FIRST_INDEX;

        panels = null;
        names = null;
    }

    /**
     * Create the deck with all supplied panels, showing the first one.
     *
     * @param panels ordered array of panels.
     * @param panelNames ordered array of names.
     **/
    public CardDeck( JPanel[] panels, String[] panelNames )
    {
        super( new CardLayout( ) );

        // panels and panelNames must be non-null, with at least as many names as panels. Names
        // should be distinct, since CardLayout shows cards by name.
        maximum = panels.length;
        minimum = FIRST_INDEX;
        currentIndex = minimum;

        this.panels = panels;
        this.names = panelNames;

        for ( int x = minimum; x < maximum; x++ )
        {
            add( this.panels[ x ], this.names[ x ] );
        }

        // An empty panels array makes names[currentIndex] throw.
        showPanel( names[ currentIndex ] );
    }

    /**
     * Same as base constructor, but with the first card shown explicit.
     * @param panels ordered array of panels.
     * @param panelNames ordered array of names.
     * @param start index of the card shown first.
     */
    public CardDeck( JPanel[] panels, String[] panelNames, int start )
    {
        super( new CardLayout( ) );

        minimum = FIRST_INDEX;
        maximum = panels.length;

        // A start outside the cards falls back to the first one. With 3 panels, start 5 gives 0.
        currentIndex = minimum <= start && start < maximum ? start : minimum;

        this.panels = panels;
        this.names = panelNames;

        for ( int x = minimum; x < maximum; x++ )
        {
            add( this.panels[ x ], this.names[ x ] );
        }

        showPanel( names[ currentIndex ] );
    }

    /**
     * Same as base constructor, but with the first shown and last card explicit.
     * @param panels ordered array of panels.
     * @param panelNames ordered array of names.
     * @param start index of the card shown first.
     * @param last upper limit (exclusive) of the cards.
     */
    public CardDeck( JPanel[] panels, String[] panelNames, int start, int last )
    {
        super( new CardLayout( ) );

        minimum = FIRST_INDEX;
        // last must lie between 0 and panels.length, otherwise all panels are used. With 4 panels,
        // last 2 adds cards 0 and 1, and last 9 gives 4.
        maximum = minimum <= last && last <= panels.length ? last : panels.length;

        currentIndex = minimum <= start && start < maximum ? start : minimum;

        this.panels = panels;
        this.names = panelNames;

        for ( int x = minimum; x < maximum; x++ )
        {
            add( this.panels[ x ], this.names[ x ] );
        }

        showPanel( names[ currentIndex ] );
    }

    /**
     * Same as base constructor, but with the card shown, the last and the
     * lowest card explicit.
     * @param panels ordered array of panels.
     * @param panelNames ordered array of names.
     * @param start index of the card shown first.
     * @param last upper limit (exclusive) of the cards.
     * @param first lower limit of the cards.
     */
    public CardDeck( JPanel[] panels, String[] panelNames, int start, int last, int first )
    {
        super( new CardLayout( ) );

        // The order matters: maximum is checked against the final minimum, and start against both.
        // With 5 panels, first 2 and last 1 gives minimum 2 and maximum 5.
        minimum = FIRST_INDEX <= first && first <= panels.length ? first : FIRST_INDEX;
        maximum = minimum <= last && last <= panels.length ? last : panels.length;

        currentIndex = minimum <= start && start < maximum ? start : minimum;

        this.panels = panels;
        this.names = panelNames;

        // Cards outside the range never become components of this panel.
        for ( int x = minimum; x < maximum; x++ )
        {
            add( this.panels[ x ], this.names[ x ] );
        }

        showPanel( names[ currentIndex ] );
    }
}
