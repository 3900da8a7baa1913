/*
 * Shows a modal dialog with one checkbox per module type and returns the types whose boxes are
 * ticked when OK is pressed. The caller builds it, may tick boxes with setSelected, shows it, and
 * then reads getSelectedModules. moduleTypes and checkBoxes are parallel lists: index i of one
 * matches index i of the other.
 */
package com.torriza.vei.blue.navKal;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.gordon.DEngine;

import itec.util.Messages;
import itec.v.elec.engine.Engines;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModuleSelectionPrompt extends JDialog {
	private static final Messages messages = Messages.getMessages(Resources.class);
	private final List<DEngine.ModuleType> moduleTypes;
	private final List<JCheckBox> checkBoxes;
	/**
	 * Stays empty unless OK is pressed, so closing the window through its frame reports no modules
	 * chosen.
	 */
	private Collection<DEngine.ModuleType> selectedModules = Collections.emptyList();

	public ModuleSelectionPrompt(Frame owner, String title, String message, Collection<DEngine.ModuleType> modules) {
		super(owner, title, true);
		// A copy in list form gives each type an index that matches its checkbox, because the loop
		// below walks the same collection in the same order.
		moduleTypes = new ArrayList<>(modules);
		checkBoxes = new ArrayList<>();

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(wrap(FlowLayout.CENTER, new JLabel(message)), BorderLayout.NORTH);
		contentPanel.add(wrap(FlowLayout.CENTER, new JButton(new AbstractAction(messages.msg("Global.OK")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilt on each OK so the result only holds boxes ticked at that moment, in the
				// order the types were passed in.
				selectedModules = new ArrayList<>();
				for (int i = 0; i < moduleTypes.size(); i++)
					if (checkBoxes.get(i).isSelected())
						selectedModules.add(moduleTypes.get(i));
				dispose();
			}
		})), BorderLayout.SOUTH);

		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));
		for (DEngine.ModuleType type : modules) {
			String txt = type.name();
			// A type that is some engine's primary module gets a label from the message bundle,
			// with the raw enum name as the argument; any other type shows its plain name.
			for (Engines engine : Engines.values()) {
				if (engine.getPrimaryModuleType() == type) {
					txt = messages.msg("ModuleSelectionPrompt.module_name_", txt);
					break;
				}
			}
			JCheckBox checkBox = new JCheckBox(txt);
			checkBoxes.add(checkBox);
			checkBoxPanel.add(checkBox);
		}
		contentPanel.add(checkBoxPanel, BorderLayout.CENTER);

		setContentPane(contentPanel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/**
	 * Puts the components in a FlowLayout panel with the given alignment so they keep their
	 * preferred size inside the BorderLayout.
	 */
	private static JPanel wrap(int alignment, Component... components) {
		JPanel panel = new JPanel(new FlowLayout(alignment));
		for (Component component : components)
			panel.add(component);
		return panel;
	}

	/**
	 * Only the first matching entry is changed; a type not passed to the constructor is ignored.
	 */
	public void setSelected(DEngine.ModuleType type, boolean selected) {
		for (int i = 0; i < moduleTypes.size(); i++) {
			if (moduleTypes.get(i).equals(type)) {
				checkBoxes.get(i).setSelected(selected);
				break;
			}
		}
	}

	public Collection<DEngine.ModuleType> getSelectedModules() {
		return selectedModules;
	}
}
