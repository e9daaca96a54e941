package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class FormFrame extends JFrame
{
    private JPanel            contentPane;
    private JTextField        inputField;
    private JCheckBox         optionBox;
    static IconLabel imageLabel;
    
    private static final String[] texts;
    
    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(() ->
        {
            try
            {
                new FormFrame().setVisible(true);
            }
            catch (Exception e)
            {
                Log.logger.error(e);
            }
        });
    }
    
    /**
     * Create the frame.
     */
    public FormFrame()
    {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);
        
        
        JPanel panel = new JPanel();
        contentPane.add(panel, texts[5]);
        panel.setLayout(new MigLayout("", texts[7], texts[1]));
        
        
        imageLabel.setBounds(0, 0, 32, 32);
        imageLabel.setBorder(new LineBorder(Color.BLACK, 2));
        String uri = texts[2];
        
        imageLabel.setButtonAction(new ButtonAction2(this, null, uri, imageLabel));
        
        
        int[] flags = IconLabel.getFlags();
        panel.add(imageLabel, texts[0]);
        
        optionBox = new JCheckBox(texts[4]);
        panel.add(optionBox, texts[3]);
        
        inputField = new JTextField();
        panel.add(inputField, texts[6]);
        inputField.setColumns(10);
        if (flags == null)
        {
            FlagStore.setValues(new String[4]);
        }
    }
    
    
    
    static
    {
        final String[] initials = new String[8];
        int counter = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int offset = -1;
        int seed = 79;
        boolean secondPart = false;
        // the texts are stored in two packed strings, each decoded with its own seed
        while (packedLength > 0)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch (pos % 7)
                {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            }
            while (pos < chars.length);
            initials[counter++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000e';
            offset = -1;
            seed = 118;
            secondPart = true;
        }
        texts = initials;
        
        FormFrame.imageLabel = new IconLabel();
    }
}
