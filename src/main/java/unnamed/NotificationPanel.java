package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Represents a basic notification panel with text fields, buttons and a area for additional text.
 */
public class NotificationPanel extends JPanel implements EntryListener
{
    private static final long serialVersionUID = 7318150672720215839L;
    private final static String iconDir;
    private static final String layoutString;
    private List<String> items = new ArrayList<>();
    private @NonNull EventBus controller;
    private int state = -1;
    private final static MessageType type;
    private JLabel titleLabel_;
    private JLabel detailLabel_;
    private JButton primaryButton;
    private JButton secondaryButton;
    private JButton toggleButton;
    private JTextArea messageArea;
    private JLabel countLabel;
    private JButton tertiaryButton;
    private ViewMode displayMode = ViewMode.HOVER;
    
    public NotificationPanel(@NonNull EventBus controller)
    {
        setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        this.controller = controller;
        this.items.add(strings[0]);
        this.items.add(strings[15]);
        
        final Color color = new Color(0, 0, 0);
        Border hoverBorder = new LineBorder(color, 2, true); 
        Border defaultBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
        JPanel headerPanel;
        setBorder(defaultBorder);
        setLayout( new MigLayout( strings[9], strings[3], strings[1] ) );
        
        headerPanel = new JPanel();
        headerPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        add(headerPanel, strings[35]);
        headerPanel.setLayout(new MigLayout(layoutString, strings[14], strings[16]));
        
        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(IconLoader2.load(iconDir, strings[2], 14));
        headerPanel.add(iconLabel, strings[6]);
    
        // Title label
        titleLabel_ = new JLabel(strings[38]);
        titleLabel_.setFont(new Font(strings[39], Font.BOLD, 11));
        headerPanel.add(titleLabel_, strings[40]);
    
        // Header button, its clicks are passed on to the controller.
        toggleButton = new JButton();
        toggleButton.addActionListener(event -> controller.createListener(this));
        toggleButton.setIcon(IconLoader2.load(iconDir, strings[42], 16));
        toggleButton.setMaximumSize(new Dimension(40, 40));
        if (controller != null)
            toggleButton.addActionListener(controller.createListener(this));
        headerPanel.add(toggleButton, strings[31]);
        
        JLabel dateLabel = new JLabel();
        String dateText = DateFormats.now();
    
        // Add a tertiary button
        tertiaryButton = new JButton("");
        tertiaryButton.addActionListener(ev -> {
        });
        tertiaryButton.setIcon(IconLoader2.load(strings[24], strings[32], 16));
        tertiaryButton.setMaximumSize(new Dimension(40, 40));
        tertiaryButton.setMargin(new Insets(0,0,0,0));
        headerPanel.add(tertiaryButton, strings[22]);
    
        dateLabel.setText(dateText);
        headerPanel.setBackground(null);
        headerPanel.add(dateLabel, strings[23]);
        
        countLabel = new JLabel(strings[21]);
        headerPanel.add(countLabel, strings[25]);
        
        
        // Then a JPanel for the central portion. This portion should be filled with info about the notification.
        final JPanel panel = new JPanel();
        final JToggleButton button = new JToggleButton();
        button.setIcon(IconLoader2.load(iconDir, strings[20], 16));
        button.setMaximumSize(new Dimension(40, 30));
        button.setToolTipText(Messages.get(strings[27], new Object[0]));
        button.addActionListener(event -> {
            panel.setVisible(button.isSelected());
            if(button.isSelected()) {
                this.setBorder(hoverBorder);
            }
            else
                 this.setBorder(defaultBorder);
            if(displayMode == ViewMode.HOVER)
            {
                AppContext4.eventBus().handleEntry(this);
            }
        });
        headerPanel.add(button, strings[10]);
        add(panel, strings[17]);
        panel.setLayout(new MigLayout(layoutString, strings[18], strings[8]));
        
        final JPanel subPanelForDetails;
        panel.add(subPanelForDetails = new JPanel(), strings[36]);
        subPanelForDetails.setLayout(new MigLayout(layoutString, strings[43], strings[5]));
        
        detailLabel_ = new JLabel(strings[7]);
        subPanelForDetails.add(detailLabel_, strings[33]);
        
        secondaryButton = new JButton();
        secondaryButton.setIcon(IconLoader2.load(iconDir, strings[26], 16));
    
        primaryButton = new JButton();
        primaryButton.setIcon(IconLoader2.load(iconDir, strings[12], 16));
        
        subPanelForDetails.add(primaryButton, strings[19]);
        subPanelForDetails.add(secondaryButton, strings[34]);
        
        JScrollPane scrollPane;
        scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        panel.add(scrollPane, strings[11]);
        
        messageArea = new JTextArea();
        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        messageArea.setText(strings[30]);
        messageArea.setEditable(false);
        messageArea.setToolTipText(strings[41]);
        scrollPane.setViewportView(messageArea);
        
        panel.setVisible(toggleButton.isSelected());
    }
    
    
    
    /* Accessors and mutators */
    @Override
    public void setTitle(String title)
    {
        String tempTitle = TextUtils.truncate(title, 24);
        this.titleLabel_.setText(tempTitle);
        this.refresh();
    }
    
    @Override
    public String getTitle()
    {
        return titleLabel_.getText();
    }
    
    public void setDetail(String detail)
    {
        this.detailLabel_.setText(strings[29] + detail);
    }
    
    public void setCount(String counts)
    {
        this.countLabel.setText(counts);
    }
    
    public void setMessage(String msg)
    {
        this.messageArea.setText(msg);
    }
    
    public void addPrimaryListener(ActionListener actionListener)
    {
        this.primaryButton.addActionListener(actionListener);
    }
    
    public void setPrimaryTooltip(String primaryToolTip)
    {
        this.primaryButton.setToolTipText(primaryToolTip);
    }
    
    public Component getPrimary()
    {
        return primaryButton;
    }
    
    public void addSecondaryListener(ActionListener actionListener)
    {
        this.secondaryButton.addActionListener(actionListener);
    }
    
    public void setSecondaryTooltip(String secondaryToolTip)
    {
        this.secondaryButton.setToolTipText(secondaryToolTip);
    }
    
    public Component getSecondary()
    {
        return secondaryButton;
    }
    
    public void addTertiaryListener(ActionListener actionListener)
    {
        this.tertiaryButton.addActionListener(actionListener);
    }
    
    public void setTertiaryTooltip(String tertiaryToolTip)
    {
        this.tertiaryButton.setToolTipText(tertiaryToolTip);
    }
    
    public Component getTertiary()
    {
        return tertiaryButton;
    }
    
    @Override
    public void setIndex(int state)
    {
        this.state = state;
    }
    
    @Override
    public int getIndex()
    {
        return state;
    }
    
    @Override
    public MessageType getType()
    {
        return type;
    }
    
    @Override
    public JPanel getPanelFor(ViewMode mode)
    {
        displayMode = mode;
        switch (displayMode)
        {
            case HOVER:
                this.getMainButton().setText("");
                this.getMainButton().setIcon(null);
                this.setAlignmentX(LEFT_ALIGNMENT);
                this.getPreferredSize();
                this.setOpaque(false);
                return this;
            
            case LIST:
                this.getMainButton().setText("");
                this.getMainButton().setIcon(IconLoader2.load(strings[37], strings[13], 16));
                this.setAlignmentX(LEFT_ALIGNMENT);
                this.getPreferredSize();
                this.setOpaque(false);
                return this;
            
            default:
                this.setAlignmentX(LEFT_ALIGNMENT);
                this.getPreferredSize();
                this.setOpaque(false);
                return this;
        }
    }
    
    @Override
    public void refresh()
    {
        controller.update();
    }
    
    @Override
    public AbstractButton getMainButton()
    {
        return toggleButton;
    }
    
    @Override
    public List<String> getItems()
    {
        return items;
    }
    
    @Override
    public void addItem(String entry)
    {
        items.add(entry);
    }
    
    @Override
    public void addItems(String[] entry)
    {
        for(String s : entry) {
            items.add(s);
        }
    }
    
    @Override
    public void removeItems(String[] entry)
    {
    
        for(String s : entry) {
            items.remove(s);
        }
    }
    
    @Override
    public void removeItem(String entry)
    {
        items.remove(entry);
    }
    
    @Override
    public void notifyController()
    {
        this.controller.handleEntry(this);
    }
    
    @Override
    @Nullable
    public HelpInfo getDescriptor()
    {
        return null;
    }
    
    @Override
    public void setDetails(String s, String s1)
    {
    
    }
    
    @Override
    public void setText(final String hint)
    {
        setMessage(hint);
    }
    
    /* constants */
    private static final String[] strings;
    
    static {
        String[] strs = new String[44];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000b';
        int pos = -1;
        int key = 56;
        boolean secondPart = false;
        // Each chunk is prefixed by its length and xor-decoded with the key and a 7-value mask.
        while (dataLength > 0)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            strs[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\f';
            pos = -1;
            key = 81;
        }
        strings = strs;
        iconDir = strings[4];
        layoutString = strings[28];
        type = MessageType.SUBSCRIPTIONNOTIFICATION;
    }
    
}
