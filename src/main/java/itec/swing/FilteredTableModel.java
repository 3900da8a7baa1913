package itec.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Divertir vue filtrée sur n'importe quelle TableModel;
 *  peut filtrer sur n'importe quelle valeur de n'importe quelle colonne
 *  ou créer son propre filtre. Pas de tri pour l'instant.
 */

public class FilteredTableModel
        extends AbstractTableModel
        implements TableModelListener
{
    static final Log logger = LogFactory.getLog(FilteredTableModel.class);

    protected TableModel model;

    /**
     * Model row numbers in ascending order; only the first matchingCount entries count.
     * getFilteredRow's binary search relies on this order.
     */
    private int[]        indexes; // Index des lignes correspondantes.
    private int          matchingCount;
    private TableModelFilter filter;
    
    /** Crée un FilteredTableModel de la TableModel courante.
     *  La vue se rafraichit en accrochant un listener à la TableModel.
     *  Il n'est entièrement refiltré qu'à l'initialisation, à un changement
     *  de structure ou de toutes les données de la table.
     */
    public FilteredTableModel( TableModel model, TableModelFilter filter )
    {
        this.model = model;
        this.filter = filter;

        // Le filtre effectue un listener sur la TableModel
        model.addTableModelListener( this );

        // Et effectue un filtrage initial
        indexes = new int[50];
        refilter();
    }

    public TableModel getModel( )
    {
        return model;
    }

    private final void add( int row )
    {
        matchingCount++;
        // Grows when the count reaches the length, so one slot is always spare. A count of 50
        // gives a new length of 70.
        if ( matchingCount == indexes.length )
        {
            // Parfois compact vaut mieux que rapide;
            // si vraiment pas rapide, faire une liste chainée.
            // Pour l'instant: on augmente par bonds de 20.
            final int[] nindexes = new int[matchingCount + 20];
            System.arraycopy( indexes, 0, nindexes, 0, matchingCount );
            indexes = nindexes;
        }
        indexes[matchingCount - 1] = row;
    }

    /** Effectue les changements suite à refiltrage
     *  Doit être appelé à chaque refiltrage.
     */
    private void refilter( )
    {
        // Fires no events; callers report the change themselves.
        matchingCount = 0;
        final int rowCount = model.getRowCount();
        for ( int i = 0; i < rowCount; i++ )
        {
            if ( filter.matches( model, i ) )
            {
                add( i );
            }
        }

    }

    // Fonctions de tableModel

    public int getUnfilteredRow( int filteredRow )
    {
        return indexes[filteredRow];
    }

    /**
     * Binary search. When key is absent it returns the number of matching rows below it: with
     * indexes 2, 5, 9 and key 6, it returns 2.
     */
    public int getFilteredRow( int key )
    {
        int low = 0;
        int high = matchingCount - 1;

        while ( low <= high )
        {
            final int mid = ( ( low + high ) >> 1 );
            final int midVal = indexes[mid];
            if ( midVal < key )
                low = mid + 1;
            else if ( midVal > key )
                high = mid - 1;
            else
                return mid; // key found
        }
        return low; // key not found
    }

    public Object getValueAt( int aRow, int aColumn )
    {
        // aRow is a row of the filtered view and is mapped to the model row.
        return model.getValueAt( indexes[aRow], aColumn );
    }

    @Override
    public void setValueAt( Object aValue, int aRow, int aColumn )
    {
        model.setValueAt( aValue, indexes[aRow], aColumn );
    }

    public int getRowCount( )
    {
        return matchingCount;
    }

    public int getColumnCount( )
    {
        return model == null ? 0 : model.getColumnCount();
    }
    
    @Override
    public String getColumnName( int aColumn )
    {
        return model.getColumnName( aColumn );
    }

    public Class<?> getColumnClass( int aColumn )
    {
        return model.getColumnClass( aColumn );
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        return model.isCellEditable( indexes[row], column );
    }

    // Fonctions de TableModelListener

    /** Gère un changement dans la TableModel inférieur grâce à
     *  une vue filtrée
     */
    public void tableChanged( TableModelEvent e )
    {
        // A header change means the structure changed, so everything is refiltered.
        final int f = e.getFirstRow();
        if ( f == TableModelEvent.HEADER_ROW )
        {
            refilter();
            fireTableStructureChanged();
            return;
        }

        final int l = e.getLastRow();
        // A last row of Integer.MAX_VALUE means all rows changed.
        if ( l == Integer.MAX_VALUE )
        {
            // toutes les lignes ont changé;
            // on refiltre
            refilter();
            fireTableDataChanged();
            return;
        }

        // Indices dans la vue filtrée
        final int ff = getFilteredRow( f );

        // Nombre de lignes du modèle
        final int rc = model.getRowCount();

        // Remembers old row count
        final int oc = matchingCount;

        // Remember the first line unchanged
        matchingCount = ff;

        // Everything from model row f on is refiltered, because inserts and deletes shift all
        // later model rows. Entries before ff stay valid.
        for ( int i = f; i < rc; i++ )
        {
            if ( filter.matches( model, i ) )
            {
                add( i );
            }
        }

        // Ajout et suppression de lignes
        final int min;
        // Growth is reported as an insert at the end and shrinkage as a delete at the end. With 5
        // old rows, ff 2 and 7 new rows: insert 5 to 6, then update 2 to 4.
        if ( matchingCount > oc )
        {
            min = oc;
            fireTableChanged( new TableModelEvent( this,
                    oc,
                    matchingCount - 1,
                    TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.INSERT ) );
        }
        else
        {
            min = matchingCount;
            if ( matchingCount < oc )
            {
                fireTableChanged( new TableModelEvent( this,
                        matchingCount,
                        oc - 1,
                        TableModelEvent.ALL_COLUMNS,
                        TableModelEvent.DELETE ) );
            }
        }

        // Enfin, on notifie le changement des lignes
        // existantes à partir de la première modifiée
        if ( ff < min )
        {
            fireTableChanged( new TableModelEvent( this,
                    ff,
                    min - 1,
                    TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.UPDATE ) );
        }
    }
}
