/*
 * Holds a list of marker classes, a Messages object and an optional name. Each constructor stores
 * its arguments through configure; the single-type one wraps its class in a new one-element
 * ArrayList, and the two-argument one leaves name null. getTypes returns the stored list itself,
 * so changes made through it reach this object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

 class TypedBinding {

    protected List<Class<? extends Marker>> types;
   
    protected Messages binding;
   
    protected String name;
  
    TypedBinding(List<Class<? extends Marker>> annotationTypes, Messages messages, String name) {
        configure(annotationTypes, messages, name);
    }
    
    TypedBinding(Class<? extends Marker> annotationType, Messages messages, String name) {
        List<Class<? extends Marker>> types = new ArrayList<Class<? extends Marker>>();
        types.add(annotationType);
        configure(types, messages, name);
    }
    
    TypedBinding(List<Class<? extends Marker>> types, Messages messages) {
        String name = null;
        configure(types, messages, name);
    }

    /**
     * Replaces all three fields at once; setTypes and setBinding change one each, and name has no
     * separate setter.
     */
    public void configure(List<Class<? extends Marker>> types, Messages binding, String name) {
        this.types = types;
        this.binding = binding;
        this.name = name;
    }

    public List<Class<? extends Marker>> getTypes() {
        return this.types;
    }

    public void setTypes(List<Class<? extends Marker>> annotationTypes) {
        this.types = annotationTypes;
    }

    public Messages getBinding() {
        return this.binding;
    }

    public void setBinding(Messages messages) {
        this.binding = messages;
    }
}
