package unnamed;

import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsPanel extends JPanel
{
	public SettingsPanel()
	{
		int flag = RuntimeFlags.getFlag();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Messages.get(stringTable[12])));
		panel.setLayout(new LayoutBuilder().layoutConstraints(stringTable[2]).columnConstraints(stringTable[11]).build());
		panel.add(createLocalePanel());

		UnitType[] types = new UnitType[] { UnitType.LENGTH, UnitType.ANGLE, UnitType.SURFACE, UnitType.VOLUME };
		LayoutBuilder layoutBuilder = new LayoutBuilder().layoutConstraints(stringTable[10]).columnConstraints(stringTable[6]);

		if(flag == 0)
			Checks2.setEntries(new String[4]);

		for(UnitType type: types)
			addUnitGroup(panel,type,layoutBuilder);

		add(panel);
	}

	public final JPanel createLocalePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(layoutBuilder.build());
		panel.add(new JLabel(Messages.get(stringTable[4])));
		panel.add(createLocaleCombo());
		panel.add(new JLabel(Messages.get(stringTable[5])));
		panel.add(createSpinner(defaultValues,null));

		return panel;
	}

	public JComboBox<Locale> createLocaleCombo()
	{
		JComboBox<Locale> combo = new JComboBox<Locale>();
		Locale[] availableLocales = Locale.getAvailableLocales();
		combo.setModel(new DefaultComboBoxModel<Locale>(availableLocales));
		combo.setSelectedItem(LocaleManager.getLocale());
		combo.setEnabled(false);
		
		return combo;
	}

	private void addUnitGroup(final JPanel panel, UnitType type, LayoutBuilder layoutBuilder)
	{	
		Class<?> typeClass = type.getUnitClass();
		if(!typeClass.isEnum())
			return;
		
		JPanel groupPanel = new JPanel();
		groupPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Messages.get(stringTable[9]+type.name())));
		groupPanel.setLayout(layoutBuilder.build());

		final Choice[] constants = (Choice[])typeClass.getEnumConstants();
		for(final PipeSpecs specs: type.getSpecs())
		{
			groupPanel.add(new JLabel(specs.getLabel()));

			final JComboBox<Choice> combo = new JComboBox<Choice>(constants);
			combo.setRenderer(enumRenderer);
			combo.setSelectedItem(specs.getUnit());
			combo.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						specs.setUnit(constants[combo.getSelectedIndex()],true);
					}
				});
			groupPanel.add(combo);

			groupPanel.add(createSpinner(baseValues,specs));
			
			panel.add(groupPanel);
		}
	}

	private static final String[] stringTable = decodeStrings();
	private static final String noneValue = stringTable[3];
	private static final LayoutBuilder layoutBuilder = new LayoutBuilder().layoutConstraints(stringTable[13]).columnConstraints(stringTable[1]);

	private static final String[] baseValues =
		new String[] { stringTable[8], "", "", "", "", "", "", "", "", "", "", stringTable[0] };
	private static final String[] defaultValues = new String[] { "", "", "", "", "", "", "", "", "", "", stringTable[7] };

	private static JSpinner createSpinner(String[] sequence, @Nullable final PipeSpecs specs)
	{
		final SpinnerListModel model = new SpinnerListModel(sequence);
		model.setValue(LocaleManager.toSpinnerValue(LocaleManager.getDecimals(specs),specs != null));
		model.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					String value = (String)model.getValue();
					Integer decimals = stringTable[3].equals(value) ? null : Integer.valueOf(value);
					LocaleManager.setDecimals(specs,decimals);
				}
			});
		
		return new JSpinner(model);
	}
	
	private static final ListCellRenderer<Choice> enumRenderer = new EnumRenderer();

	// The strings are kept in two packed blocks; every entry but the first of a block
	// is preceded by its length, and each entry is masked with the block key and a 7-step pattern.
	private static String[] decodeStrings()
	{
		String[] strings = new String[14];
		int count = unpack(strings,0,"",'\u0002',91);
		unpack(strings,count,"",'\u0017',38);
		return strings;
	}

	private static int unpack(String[] strings, int count, String packed, int length, int key)
	{
		int end = packed.length();
		int pos = 0;
		while(end > 0)
		{
			strings[count++] = unmask(packed.substring(pos,pos+length),key);
			pos += length;
			if(pos >= end)
				return count;
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}

	private static String unmask(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int step;
			switch(i % 7)
			{
				case 0:
					step = 24;
					break;
				case 1:
					step = 10;
					break;
				case 2:
					step = 21;
					break;
				case 3:
					step = 92;
					break;
				case 4:
					step = 48;
					break;
				case 5:
					step = 48;
					break;
				default:
					step = 76;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ step));
		}
		return new String(chars).intern();
	}
}
