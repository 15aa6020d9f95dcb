/*
 * Holds a component with its text label and the Owner supplied when the entry is constructed.
 */
package lorrodor.common.ui;

import java.awt.Component;

class ComponentEntry{

    public String label;
    public Component component;

    private final Owner owner;
	
    public ComponentEntry(Owner owner, String label, Component component){
	this.owner = owner;
	this.label = label;
	this.component = component;
    }

}
