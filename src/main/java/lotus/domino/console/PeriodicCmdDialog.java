/*
 * Modal editor for the periodic console commands held in a caller's Hashtable. showDialog builds
 * the dialog, and initializeData turns each named command into a table row. The user then adds,
 * edits, saves or deletes rows through buttons, a popup menu or a double-click. Only the row at
 * editIndex accepts edits; saving writes it back through updatePeriodicCommand, which stops the
 * command and restarts it if enabled, while declining a save restores the row from its stored
 * command. Each row is a Vector of seven items: the five visible columns, a change flag and the
 * command's key.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PeriodicCmdDialog extends JDialog
{
   public static int WIDTH         = 700;
   
   /**
    * Height of the table's scroll pane; the five column widths set in layoutTable add up to 700,
    * the value of WIDTH.
    */
   public static int HEIGHT        = 250;
   
   /**
    * The caller's own Hashtable, keyed by command name; saves and deletions change it in place, so
    * the caller sees them once the dialog closes.
    */
   private Hashtable cmdsList      = null;

   private DominoConsole parent    = null;
   
   private ResourceBundle res;
   
   /**
    * The model is given the dialog so it can read columnNames and editIndex.
    */
   PeriodicCmdTableModel tableModel =  new PeriodicCmdTableModel(this);
   
   /**
    * Model index of the row in edit mode, or -1 when none; isCellEditable allows edits only on
    * this row, and changeEditStatus(false) sets it back to -1.
    */
   int editIndex = -1;
   JTable table;
   /**
    * Cell editor for the server column, filled with the sorted server names in initializeData.
    */
   JComboBox serverComboBox = new JComboBox();
   
   Container frameContainer;
   
   /**
    * Static, so every instance shares it and each constructor refills it; its length, 5, is also
    * the row index of the change flag, and 6 is the index of the command key.
    */
   static String[] columnNames = new String[ 5 ];

   JButton btnAddRow;
   JButton btnSaveRow;
   JButton btnCancel;
   JButton btnDelRow;

   JPopupMenu popup = new JPopupMenu(); 
   JMenuItem popupAddRow;
   JMenuItem popupEditRow;
   JMenuItem popupSaveRow;
   JMenuItem popupDeleteRow;
   
   public PeriodicCmdDialog( Component parent )
   {
      // Modal, with the frame that contains the given component as owner.
      super( JOptionPane.getFrameForComponent( parent ), true );
      this.parent = (DominoConsole)parent;
      res = DominoConsole.getRes();
      setTitle( res.getString( "pcmdDlgTitle" ) );
      btnAddRow = new JButton( res.getString( "pcmdBtnAdd" ) );
      btnSaveRow = new JButton( res.getString( "pcmdBtnSave" ) );
      btnCancel  = new JButton( res.getString( "btnDone" ) );
      popupAddRow = new JMenuItem( res.getString( "pcmdBtnAdd" ) );
      popupEditRow = new JMenuItem( res.getString( "pcmdBtnEdit" ) );
      popupSaveRow = new JMenuItem( res.getString( "pcmdBtnSave" ) );
      popupDeleteRow = new JMenuItem( res.getString( "pcmdBtnDelete" ) );
      // These names must be set before layoutComponents, because the table builds its headers from
      // them and getColumn looks the columns up by them.
      columnNames[ 0 ] = new String( res.getString( "pcmdSrvrName" ) );
      columnNames[ 1 ] = new String( res.getString( "pcmdCommand" ) );
      columnNames[ 2 ] = new String( res.getString( "pcmdIDelay" ) );
      columnNames[ 3 ] = new String( res.getString( "pcmdDelay" ) );
      columnNames[ 4 ] = new String( res.getString( "pcmdEnable" ) );
      // Buttons must exist before layoutComponents, since changeEditStatus sets their text; the
      // table must exist before setupEventHandlers attaches listeners to it.
      layoutComponents();
      setupEventHandlers();
   }
   
   /**
    * Show the Periodic Commands dialog.
    * 
    * @param component  Frame to be associated with the dialog.
    * @param pcmds     Hashtable of Periodic Commands to be executed.
    */
   public static void showDialog( Component component, Hashtable pcmds )
   {
      PeriodicCmdDialog dialog = new PeriodicCmdDialog( component );
      dialog.initializeData( pcmds );
      dialog.pack();
      dialog.setResizable( false );
      dialog.setLocationRelativeTo( component );
      // Returns once the Done button hides the dialog.
      dialog.setVisible( true ); // This will block.
      // Ends any pending input-method composition before the dialog is disposed.
      dialog.getInputContext().endComposition();
      dialog.dispose();
      dialog = null;
   }

   /**
    * Fills the server editor and the table from the given Hashtable; rows are added without model
    * events, so the table is validated once at the end.
    */
   public void initializeData( Hashtable cmds )
   {
      int i = 0;
      Enumeration elems = null;
      Vector unsorted = null;
      PeriodicCmd pcmd = null;
      String item = null;
      Vector data = null;

      
      // Server names are the keys of the console's server list, sorted with the console's
      // collator.
      unsorted = new Vector( parent.getSrvrList().keySet() );
      Collections.sort( unsorted, parent.getCollator() );
      
      for ( i = 0; i < unsorted.size(); i++ )
      {
         item = (String)unsorted.elementAt( i );
         this.serverComboBox.addItem( item );
      }
      
      // Stored before the empty-map return so that adding and saving still work when no commands
      // exist yet.
      this.cmdsList = cmds;
      
      if (cmds.size() <= 0) return;
      
      elems = cmds.keys();
      item = null;
      data = null;
      
      while( elems.hasMoreElements() )
      {
         // Create data vector for table row
         data = new Vector( columnNames.length + 2);

         // Deleted commands stay in the map with a null name (see updatePeriodicCommand), so they
         // get no row.
         pcmd = (PeriodicCmd)cmds.get( (String)elems.nextElement() );
         if( pcmd.name() == null )
            continue;
         // Row order: server, command, initial delay, delay, enabled, change flag, key.
         data.addElement( new String( pcmd.srvr() ) );
         data.addElement( new String( pcmd.cmd() ) );
         data.addElement( new Integer( pcmd.idelay() ) );
         data.addElement( new Integer( pcmd.delay() ) );
         data.addElement( new Boolean( pcmd.state() ) );
         data.addElement( new Boolean( false ) );
         data.addElement( new String( pcmd.name() ) );
         tableModel.addRowData( data );
      }
      
      // force updating the table
      table.validate();
   }


   private void buildPopup()
   {
       popup.add( popupAddRow );
       popup.add( popupEditRow );
       popup.add( popupSaveRow );
       popup.add( popupDeleteRow );
   }
   
   private Component layoutTable()
   {
      // When no row is in edit mode, Tab and Shift+Tab move focus out of the table instead of
      // between cells; during a row edit JTable's own Tab handling stays.
      table =  new JTable( tableModel )
      {
          protected void processComponentKeyEvent( KeyEvent e )
          {
              super.processComponentKeyEvent( e );
              
              if( table.hasFocus() && editIndex == -1 )
              {
                   if( e.getKeyCode() == KeyEvent.VK_TAB &&
                       e.getID() == KeyEvent.KEY_PRESSED )
                   {
                         if( (e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK )
                             FocusManager.getCurrentManager().focusPreviousComponent( this );
                         else
                             FocusManager.getCurrentManager().focusNextComponent( this );
                         e.consume();
                    }
               }
          }
      };

      table.setOpaque( true );
      table.createDefaultColumnsFromModel();
      table.setGridColor( Color.gray );
      table.setShowGrid( true );
      table.setFont( FontDialog.getCurFont() );
      // Row height follows the current font: a 12-point font gives 16-pixel rows.
      table.setRowHeight( FontDialog.getCurFont().getSize() + 4 );
      table.getTableHeader().setReorderingAllowed( false );
      
      // set column width
      table.createDefaultColumnsFromModel();
      table.getColumnModel().getColumn( 0 ).setPreferredWidth ( 200 );
      table.getColumnModel().getColumn( 1 ).setPreferredWidth ( 320 );
      table.getColumnModel().getColumn( 2 ).setPreferredWidth ( 60 );
      table.getColumnModel().getColumn( 3 ).setPreferredWidth ( 60 );
      table.getColumnModel().getColumn( 4 ).setPreferredWidth ( 60 );

      table.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
      // With auto-resize off the preferred widths stay as set, and the scroll pane scrolls
      // sideways if needed.
      table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
      
      JScrollPane scrollPane = new JScrollPane( table );      
      scrollPane.setOpaque( true );
      scrollPane.getViewport().setBackground( table.getBackground() );
      // Width comes from the header's preferred width, the sum of the column widths, and height
      // from HEIGHT.
      Dimension minScroller = new Dimension( table.getTableHeader().getPreferredSize().width, HEIGHT );      
      scrollPane.setMinimumSize( minScroller );
      scrollPane.setPreferredSize( minScroller );
      scrollPane.setBorder( BorderFactory.createEmptyBorder(10,0,0,0) );
      
      JPanel p = new JPanel();
      p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ));
      p.setBorder( BorderFactory.createEmptyBorder(20,20,10,20) );
      p.add( new MultilineLabel(DominoConsole.getRes().getString( "helpPeriodicCmdText0" )));
      p.add( scrollPane );
            
      return p;
   }
   
   private Component layoutButtons()
   {
      String str = DominoConsole.getRes().getString( "helpPeriodicCmdText1" );
      JTextArea ta = new JTextArea( str );
      ta.setFocusable( false );
      ta.setRows( 4 );
      ta.setBorder( BorderFactory.createLineBorder( Color.black ) );
      ta.setEditable( false );
      ta.setLineWrap( true );
      ta.setWrapStyleWord( true );
      JScrollPane taScroller = new JScrollPane( ta );
      
      JPanel p1 = new JPanel();
      p1.setLayout( new BoxLayout( p1, BoxLayout.X_AXIS ));
      p1.setBorder( BorderFactory.createEmptyBorder(20,0,0,0) );
      p1.add( Box.createHorizontalGlue() );
      p1.add( btnAddRow );
      p1.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
      p1.add( btnSaveRow );
      p1.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
      p1.add( btnCancel  );
      p1.add( Box.createHorizontalGlue() );
      
      JPanel p2 = new JPanel();
      p2.setLayout( new BoxLayout( p2, BoxLayout.Y_AXIS ));
      p2.setBorder( BorderFactory.createEmptyBorder(20,20,20,20) );    
      p2.add( taScroller );
      p2.add( p1 );
      
      return p2;
   }
   
   public void layoutComponents()
   {
      // Obtain a reference to the frame's content pane
      frameContainer = getContentPane();
      frameContainer.setLayout( new BorderLayout() );
      frameContainer.setBackground( Color.lightGray ); 
      frameContainer.add( "Center", layoutTable() );
      frameContainer.add( "South", layoutButtons() );
      buildPopup();
      // Starts outside edit mode, with the buttons reading Done and Edit.
      changeEditStatus( false );

      // Set numeric only cell editor for the two delay columns
      JNumberField field = new JNumberField(10);
      // One editor instance serves both delay columns.
      DefaultCellEditor doubleEditor = new DefaultCellEditor(field);
      table.getColumn( columnNames[ 0 ] ).setCellEditor( 
               new DefaultCellEditor( serverComboBox ) );
      table.getColumn( columnNames[ 2 ] ).setCellEditor( doubleEditor );
      table.getColumn( columnNames[ 3 ] ).setCellEditor( doubleEditor );
   }
      
   void setupEventHandlers( )
   {
      AddAction addAction = new AddAction( this );
      EditAction editAction = new EditAction( this );
      SaveAction saveAction = new SaveAction( this );
      DeleteAction delAction = new DeleteAction( this );
      PopupListener popListener = new PopupListener( this );

      // One listener handles both the popup trigger and double-click editing.
      table.addMouseListener( popListener );

      btnAddRow.addActionListener(addAction);
      // The Save button also starts editing, because saveRow calls editRow when no row is in edit
      // mode.
      btnSaveRow.addActionListener(saveAction);

      btnCancel.addActionListener(    new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            // confirm changes before close the dialog if required
            if( editIndex != -1)
               confirmChanges();
            else
               setVisible( false );
         }
      });

      // Popup items share the same action objects as the buttons.
      popupAddRow.addActionListener(addAction);
      popupEditRow.addActionListener(editAction);
      popupSaveRow.addActionListener(saveAction);
      popupDeleteRow.addActionListener(delAction);
   }
    
   /**
    * Commits any pending cell edit so the typed value is in the row, then asks the user; a return
    * of 0 saves the row, any other answer restores it.
    */
   public void confirmChanges()
   {
       if( table.isEditing() )
           table.getCellEditor().stopCellEditing();
       int n = PasswordDialog.showMessageDialog( this, 
                               res.getString( "msgDataChanged" ),
                               res.getString( "msgSelect" ), 
                               JOptionPane.QUESTION_MESSAGE,
                               JOptionPane.YES_OPTION );

       if( n == 0 )
           saveRow();
       else
           restoreRowData( editIndex );
   }

   
   /**
    * Puts the selected row into edit mode, first resolving a row already being edited by asking
    * whether to save it.
    */
   public void editRow()
   {
      int row = table.getSelectedRow();
      
      if( editIndex != -1 )
      {
          confirmChanges();
          // Discarding a never-saved row deletes it; with three rows and row 2 new, selected and
          // being edited, discarding leaves two rows and row 2 no longer exists.
          if( row >= tableModel.getRowCount() )
              return;
      }
      if( row != -1 )
      {
          editIndex = row;

          table.setEditingRow(  row );
          table.setEditingColumn( 0 );
          table.revalidate();

          changeEditStatus( true );
      }
      else
          PasswordDialog.showMessageDialog( this,                                             
                                  res.getString( "msgPlsSelectRow" ), 
                                  res.getString( "msgError" ), 
                                  JOptionPane.ERROR_MESSAGE, -1 );
   }

    
   /**
    * Copies a row into its PeriodicCmd in cmdsList, creating the command on first save, or marks
    * it deleted.
    */
   private void updatePeriodicCommand( Vector row, boolean deletion )
   {
       // The command key lives at index 6, past the visible columns and the change flag.
       String name = (String)row.elementAt( columnNames.length + 1 );
       PeriodicCmd pcmd = (PeriodicCmd)cmdsList.get(name);
       // A row never saved has no command: deleting it needs nothing here, and saving it creates
       // one under its key.
       if (pcmd == null )
       {
           if( deletion )
               return;
           pcmd = new PeriodicCmd( parent, name );
           cmdsList.put( name, pcmd );
       }
       else 
       {
           // A running command is stopped before its fields change; it is started again below only
           // if enabled.
           if( pcmd.isRunning() )
               pcmd.stop();
       }
       
       if( deletion)
       {
           // The entry stays in the map with a null name, so cmdsList.size() does not shrink and
           // initializeData skips it.
           pcmd.name( null );
           return;
       }
        
       pcmd.srvr((String)row.elementAt(0));
       pcmd.cmd((String)row.elementAt(1));
       pcmd.idelay(((Integer)row.elementAt(2)).intValue());
       pcmd.delay(((Integer)row.elementAt(3)).intValue());
       pcmd.state(((Boolean)row.elementAt(4)).booleanValue());
       
       if ( pcmd.state() )
          pcmd.start();
   }
   
   /**
    * Restores the given table row from its stored command.
    * If no command exists for that row, the row is deleted.
    */
   private void restoreRowData( int row )
   {
       PeriodicCmd pcmd;
       
       changeEditStatus( false );

       // Reads the command key from index 6 of the row.
       String name = (String)tableModel.getValueAt( row, columnNames.length + 1 );
       pcmd = (PeriodicCmd)cmdsList.get( name );
       // A new row that was never saved has no command to restore from, so the row is removed.
       if ( pcmd == null )
       {
            tableModel.deleteRow( row );
            return;
       }
        
       // setValueAt stores only values that differ from the row's current ones.
       tableModel.setValueAt( new String( pcmd.srvr() ), row, 0 );
       tableModel.setValueAt( new String( pcmd.cmd() ), row, 1 );
       tableModel.setValueAt( new Integer( pcmd.idelay() ), row, 2 );
       tableModel.setValueAt( new Integer( pcmd.delay() ), row, 3 );
       tableModel.setValueAt( new Boolean( pcmd.state() ), row, 4 );
       tableModel.setValueAt( new Boolean( false ), row, 5 );
       tableModel.setValueAt( new String( pcmd.name() ), row, 6 );
       tableModel.fireTableDataChanged();
   }

   
   /**
    * Switches button and menu labels and states between edit mode and browse mode.
    */
   private void changeEditStatus( boolean editing )
   {
       if (!editing)
       {
           editIndex = -1;
           btnCancel.setText( res.getString( "btnDone" ) );
           btnSaveRow.setText( res.getString( "pcmdBtnEdit" ) );
       }
       else
       {
           btnCancel.setText( res.getString( "btnCancel" ) );
           btnSaveRow.setText( res.getString( "pcmdBtnSave" ) );
       }
       // Add is disabled while editing, so at most one unsaved new row exists at a time.
       popupSaveRow.setEnabled( editing );
       btnAddRow.setEnabled( !editing );
       popupAddRow.setEnabled( !editing );    
   }
    
  /**
    * Called when user has modified a command and want to save
    * it, or when user has selected a row for editing.
    */
   private void saveRow()
   {
       boolean changedEnable = false;

       if ( editIndex == -1 )
       {
           editRow();
           return;
       }

       // Commits the value still open in a cell editor so the checks below see it.
       if( table.isEditing() )
           table.getCellEditor().stopCellEditing();

       String serverName = (String)tableModel.getValueAt( editIndex, 0 );
       String command = (String)tableModel.getValueAt( editIndex, 1 );
       // An empty server or command leaves the row in edit mode with an error.
       if( serverName.length() == 0 ||
           command.length() == 0 )
       {
          PasswordDialog.showMessageDialog( this, res.getString("msgDataMissing"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE, -1 );   
          return;
       }

       // If the row is enabled but its server is not active, it is saved disabled and the user is
       // told after saving.
       if( ((Boolean)tableModel.getValueAt( editIndex, 4 )).booleanValue() )
       {
           if( parent.getServerMap( (String)tableModel.getValueAt( editIndex, 0 ) ).active()  == false )
           {
               tableModel.setValueAt( new Boolean( false ), editIndex, 4 );
               changedEnable = true;
           }
       }

       // Captured before changeEditStatus(false) resets editIndex to -1.
       int row = editIndex;
       changeEditStatus( false );
       // Passes the model's row Vector itself to updatePeriodicCommand.
       updatePeriodicCommand((Vector)tableModel.getRowData( row ), false );
       table.invalidate();

       if( changedEnable )
          PasswordDialog.showMessageDialog( this,  
                                  res.getString("msgNotConnected"), 
                                  res.getString("msgError"), 
                                  JOptionPane.ERROR_MESSAGE,-1 );
       table.clearSelection();
   }

  /**
    * Called when user selects 'Delete' command.
    */
   private void deleteRow()
   {
       int row = table.getSelectedRow();
       if( row < 0 )
       {
           PasswordDialog.showMessageDialog( this, 
                                   res.getString( "msgPlsSelectRow" ), 
                                   res.getString( "msgError" ), 
                                   JOptionPane.ERROR_MESSAGE, -1 );
           return;
       }

       // Only an answer of 0 goes on to delete.
       int n = PasswordDialog.showMessageDialog( this, 
                               res.getString( "msgDeleteCommand" ),
                               res.getString( "msgSelect" ), 
                               JOptionPane.QUESTION_MESSAGE,
                               JOptionPane.YES_OPTION );

       if( n != 0 )
           return;

       // Keeps editIndex pointing at the same row: editing row 3 and deleting row 1 makes
       // editIndex 2.
       if( row == editIndex )
           changeEditStatus( false );
       else if( row < editIndex )
           editIndex--;
       // Must run before deleteRow, which removes the row Vector holding the command key.
       updatePeriodicCommand((Vector)tableModel.getRowData( row ), true );
       tableModel.deleteRow( row );
       table.clearSelection();
   }
   
   public void setEditingMode(boolean value)
   {
        Color back = Color.white;
        if( value )
            back = Color.yellow;
   }
    
   /**
    * Shows the popup menu on the platform's popup trigger and starts editing on double-click.
    */
   public static class PopupListener extends MouseAdapter
   {
      private final PeriodicCmdDialog dialog;
      
      public PopupListener(PeriodicCmdDialog dialog)
      {
         this.dialog = dialog;
      }

      /**
       * Both press and release are checked because platforms differ in which one is the popup
       * trigger.
       */
      public void mousePressed(MouseEvent e)
      {
         maybeShowPopup(e);
      }
 
      public void mouseReleased(MouseEvent e)
      {
         maybeShowPopup(e);
      }
    
      private void maybeShowPopup(MouseEvent e)
      {
         if( e.isPopupTrigger() )
            dialog.popup.show(e.getComponent(), e.getX(), e.getY());
      }
    
      public void mouseClicked(MouseEvent e)
      {
         // A double-click starts editing unless the selected row is already the one being edited.
         if (e.getClickCount() == 2 &&
             (dialog.editIndex == -1 || dialog.table.getSelectedRow() != dialog.editIndex)) 
         { 
            dialog.editRow();
         } 
      }
   }
   
   /**
    * Appends a blank row, selects it and puts it into edit mode.
    */
   static class AddAction extends AbstractAction 
   { 
      private final PeriodicCmdDialog dialog;
      
      public AddAction( PeriodicCmdDialog dialog ) 
      { 
         super( "AddAction" );
         this.dialog = dialog;
      } 

      public void actionPerformed( ActionEvent e ) 
      { 
         Vector data = new Vector( dialog.columnNames.length + 2);
         
         // New rows start with empty server and command, initial delay 1, delay 2, disabled and
         // unchanged.
         data.addElement(new String());
         data.addElement(new String());
         data.addElement(new Integer(1));
         data.addElement(new Integer(2));
         data.addElement(new Boolean(false));
         data.addElement(new Boolean(false));
         // The key is built from the map's size: with three stored commands the new row's key is
         // pcmd3.
         data.addElement(new String("pcmd"+String.valueOf(dialog.cmdsList.size())));
         
         dialog.tableModel.addRow(data);
         dialog.table.setRowSelectionInterval(dialog.tableModel.getRowCount() - 1, 
                                              dialog.tableModel.getRowCount() - 1);
         dialog.editRow();
      } 
   }
      
   static class DeleteAction extends AbstractAction 
   {
      private final PeriodicCmdDialog dialog;
      
      public DeleteAction( PeriodicCmdDialog dialog ) 
      { 
         super( "DeleteAction" );
         this.dialog = dialog;
      } 

      public void actionPerformed( ActionEvent e ) 
      {
          dialog.deleteRow();
      }
   }

   static class SaveAction extends AbstractAction 
   { 
      private final PeriodicCmdDialog dialog;
      
      public SaveAction( PeriodicCmdDialog dialog ) 
      { 
         super( "SaveAction" );
         this.dialog = dialog;
      } 

      public void actionPerformed( ActionEvent e ) 
      { 
         dialog.saveRow();
      } 
   }

   static class EditAction extends AbstractAction 
   { 
      private final PeriodicCmdDialog dialog;
      
      public EditAction( PeriodicCmdDialog dialog ) 
      { 
         super( "EditAction" );
         this.dialog = dialog;
      } 

      public void actionPerformed( ActionEvent e ) 
      { 
         dialog.editRow();
      } 
   }

   /**
    * Keeps rows as Vectors of seven items and shows only the first five as columns.
    */
   static class PeriodicCmdTableModel extends AbstractTableModel
   {
      Vector dataVector;
      private final PeriodicCmdDialog dialog;
      
      public PeriodicCmdTableModel( PeriodicCmdDialog dialog )
      {
         super();
         this.dialog = dialog;
         dataVector = new Vector();
      }
    
      public int getRowCount()
      {
         return dataVector.size();
      }
    
      public Object getValueAt( int row, int col )
      {
         return ((Vector)dataVector.elementAt( row )).elementAt( col ); 
      }
    
      /**
       * Returns null for an index at or past the end instead of throwing.
       */
      public Vector getRowData( int row )
      {
         if( row >= getRowCount() )
            return null; 
    
         return (Vector)dataVector.elementAt( row );
      } 
    
      /**
       * Appends without firing an event; used while loading, before the table is validated.
       */
      public void addRowData( Vector row )
      {
         dataVector.addElement( row );
      } 
    
      /**
       * Appends and fires a row-inserted event for the new last index.
       */
      public void addRow( Vector row )
      {
         dataVector.addElement( row );
         fireTableRowsInserted( dataVector.size() - 1, dataVector.size() - 1 );
      } 
    
      public void deleteRow( int row )
      {
         dataVector.removeElementAt( row );
         fireTableRowsDeleted( row, row );
      } 
    
      public String getColumnName( int column )
      {
         return dialog.columnNames[ column ].toString();
      } 
    
      public int getColumnCount()
      {
         return dialog.columnNames.length;
      }
    
      /**
       * Only the row in edit mode, at editIndex, is editable.
       */
      public boolean isCellEditable( int row, int col )
      {
         if( row == dialog.editIndex )
            return true;
         return false;
      }
           
     /**
      * Values typed into the delay columns (2 and 3) arrive as Strings and are stored as Integers.
      * Text that is not a number (empty or too large) keeps the old value. Only a real
      * change is stored, and it also sets the dirty flag at index 5.
      */
     public void setValueAt( Object value, int row, int col ) 
     {
         
         Vector v = (Vector)dataVector.elementAt( row );
         Object old = v.elementAt( col );
         
         if( (col == 2 || col == 3) && !(value instanceof Integer ) )
         {
             try {
                 value = Integer.valueOf( ((String)value).trim() );
             } catch( NumberFormatException nfe ) {
                 return;
             }
         }
         if( !old.equals( value ) )
         {
             v.setElementAt( value, col );
             fireTableCellUpdated(row, col);
             v.setElementAt( new Boolean( true ), dialog.columnNames.length );
        } 
     } 
     
    /**
     * Each column's class is taken from the value in row 0, which lets JTable pick its default
     * renderers, such as check boxes for the Boolean column.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }
    
    /**
     * Passes a received event on to this model's listeners.
     */
    public void tableChanged( TableModelEvent event )
    {
        fireTableChanged( event );
    }   
  }
}
