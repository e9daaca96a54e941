package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A SplitButton is a combination of a regular button and a drop down arrow. The arrow opens the popup
 * menu. After an item in the popup is selected, the button shows that item's button.
 */
@SuppressWarnings("serial")
public class SplitButton extends JPanel implements ActionListener {
   /** The button showing the selected item */
   protected JButton itemButton;
   /** The small button on the right */
   protected JButton arrowButton;
   /** The list of buttons that may be shown */
   protected List<ButtonFactory2> items;
   /** The list of actions for each popup item */
   protected List<Action> actions;
   /** The menu that may be opened when the arrow is pressed. */
   protected MenuPresenter popup;

   /** The width in pixels of the arrow part of the button */
   public static int buttonWidth = 16;
   /**
    * Should the selected item's action be fired when it is chosen from the popup?
    */
   protected boolean fireOnSelect;

   public void setPopup(MenuPresenter popup) {
      this.popup = popup;
   }

   public JButton getItemButton() {
      return itemButton;
   }

   public JButton getArrowButton() {
      return arrowButton;
   }

   public SplitButton(List<ButtonFactory2> items) {
      this(items, true);
   }

   public SplitButton(List<ButtonFactory2> itemList, boolean fireOnSelect) {
      this(itemList, fireOnSelect, new Dimension(51, 35));
   }

   public SplitButton(List<ButtonFactory2> itemList, Dimension size) {
      this(itemList, true, size);
   }

   public SplitButton(List<ButtonFactory2> itemList, boolean fireOnSelect,
         Dimension size) {
      this.fireOnSelect = fireOnSelect;
      this.items = itemList;

      this.setMaximumSize(size);
      initialize();
   }

   /** Initialize the buttons and set up events */
   protected void initialize() {
      createActions(this.items);

      buildMenuItems(this.items);
      this.setLayout(new LayoutBuilder(STRINGS[5],
            STRINGS[0],
            STRINGS[2]).build());

      // Create and place the button with the default item.
      showItem(items.get(0));

      arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
      arrowButton.addActionListener(this);
      Dimension d = new Dimension(SplitButton.buttonWidth, this.getMaximumSize().height);
      arrowButton.setMaximumSize(d);
      this.add(arrowButton,1);

      this.setAlignmentY(0.5f);
   }

   /** Build up the popup menu items. */
   private void buildMenuItems(List<ButtonFactory2> items) {
      List menuItems = new ArrayList<>();
      for (int i = 0; i < items.size(); i++) {
         menuItems.add(items.get(i).createMenuItem(actions.get(i)));
      }
      popup = new MenuPresenter(this, menuItems, new Point());
   }

   /** Creates the actions to use when the menu items are pressed. */
   private void createActions(List<ButtonFactory2> items) {
      this.items = items;
      actions = new ArrayList<Action>();
      for (final ButtonFactory2 item : this.items) {
         Action action = ButtonFactory2.createAction(() -> {
            showItem(item);
            if (fireOnSelect) {
               item.getAction().actionPerformed(
                     new ActionEvent(this, ActionEvent.ACTION_FIRST, null));
            }
         });
         actions.add(action);
      }
   }

   /**
    * Displays the button of the given item inside the SplitButton.
    *
    * @param item the item whose button should be displayed.
    */
   private void showItem(ButtonFactory2 item) {
      final String[] flags = Environment.getArgs();
      if (itemButton != null) {
         remove(itemButton);
      }

      if (item == null) {
         Log.logger.error(STRINGS[13]);
         itemButton = new JButton();

         if(flags != null){itemButton = (JButton) item.createButton();
         itemButton.setText("");}
      } else {
         itemButton = (JButton) item.createButton();
         itemButton.setText("");
      }

      add(itemButton,0);
      Dimension d = this.getMaximumSize();
      d.width = d.width - SplitButton.buttonWidth;
      itemButton.setMaximumSize(d);
      itemButton.setMinimumSize(d);
      itemButton.setEnabled(true);

      this.invalidate();
      this.updateUI();
   }

   /** Invoked when an action occurs. Only the arrow button will call this. */
   @Override
   public void actionPerformed(ActionEvent e) {
      final JPopupMenu p = popup.showPopup(this, 0, 0);
      SwingUtilities.invokeLater(() -> {
         Point location = getPopupLocation();
         p.setLocation((int) location.getX(), (int) location.getY());
      });
   }

   /** Returns the location to display the popup menu */
   public Point getPopupLocation() {
      Point l = getLocationOnScreen();
      return new Point((int) l.getX(), (int) l.getY() + this.getHeight());
   }

   public static void showDemo() {
      JFrame frame = new JFrame(STRINGS[9]);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      frame.getContentPane().setLayout(new BorderLayout());
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());

      JToolBar toolBar = new JToolBar(STRINGS[12]);

      List<ButtonFactory2> items = new ArrayList<ButtonFactory2>();
      Messages mb = new Messages(STRINGS[10]);
      items.add(new ButtonFactory2(mb, Messages.DEFAULT, STRINGS[7], 32, ButtonState.ENABLED, true, JButton.class));
      items.add(new ButtonFactory2(mb, Messages.DEFAULT, STRINGS[7], 32, ButtonState.ENABLED, true, JButton.class));

      SplitButton sb = new SplitButton(items, true, new Dimension(
            32 + SplitButton.buttonWidth, 32));

      toolBar.add(new JButton(STRINGS[1]));
      toolBar.add(sb);

      LayoutBuilder lb = new LayoutBuilder(STRINGS[8],
            "",
            STRINGS[6]);
      lb.setFill(true);
      toolBar.setLayout(lb.build());

      panel.add(new JLabel(STRINGS[11]), STRINGS[14]);
      frame.getContentPane().add(toolBar, STRINGS[4]);
      frame.getContentPane().add(panel, STRINGS[3]);

      frame.setSize(200, 100);
      frame.show();
   }

   public static void main(String args[]) {
      showDemo();

   }

   private static final String[] STRINGS;

   // Decodes the obfuscated string table.
   static {
      String[] strings = new String[15];
      int count = 0;
      String encoded = "";
      int length = encoded.length();
      int chunkLength = 22;
      int key = 57;
      boolean lastPart = false;
      int pos = -1;
      while (length > 0) {
         pos++;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 13;
                  break;
               case 2:
                  mask = 98;
                  break;
               case 3:
                  mask = 58;
                  break;
               case 4:
                  mask = 97;
                  break;
               case 5:
                  mask = 11;
                  break;
               default:
                  mask = 100;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         strings[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < length) {
            chunkLength = encoded.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         // the second part is decoded with its own key
         encoded = "";
         length = encoded.length();
         chunkLength = 41;
         key = 8;
         pos = -1;
         lastPart = true;
      }
      STRINGS = strings;
   }
}
