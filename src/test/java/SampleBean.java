/*
 * Fixture bean with one int property, size, a pair of listener methods that make up a property
 * change event set, and a nested interface.
 */
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Fixture for both tools: a bean with one property and property change events, and an interface.
 */
public class SampleBean implements Serializable {
    private int size;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public SampleBean() {
    }

    public SampleBean(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * This add/remove pair taking a PropertyChangeListener is what DumpBean lists as the
     * propertyChange event.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public interface Shape {
        /**
         * An abstract interface method, which DumpClass outlines with ";" rather than a body.
         */
        int sides();
    }
}
