/*
 * Paints the canvas elements over the base image and turns mouse input into element selection and
 * clicks. update stores the canvas transform in the shared CanvasState, then paints each element,
 * passing interactive ones the pointer mapped back into image coordinates. mouseClicked either
 * selects the first selectable, activatable element or, once a selection exists and selecting is
 * false, saves an undo snapshot and forwards the click to it. Both paths end by notifying the
 * state's listeners.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

final class InteractiveImageCanvas extends BaseImageCanvas {
    final CanvasState state;
    
    InteractiveImageCanvas(CanvasState state, BufferedImage image, String primaryText, String secondaryText) {
        super(image, primaryText, secondaryText);
        this.state = state;
    }

    @Override
    public void update(Graphics graphics) {
        super.update(graphics);
        Point mousePosition = this.getMousePosition();
        int flags = CanvasState.flags();
        this.state.transform = this.getTransform();

        Iterator iterator = this.state.elements.iterator();
        CanvasElement element;
        // a non-zero flag skips the first hasNext() check
        boolean skipCheck = flags != 0;

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;

            element = (CanvasElement)iterator.next();
            if (element instanceof InteractiveElement && mousePosition != null) {
                Point2D.Double screenPoint = new Point2D.Double(mousePosition.getX(), mousePosition.getY());
                Point2D imagePoint = new Point2D.Double();

                try {
                    // If the inversion fails, imagePoint keeps its (0, 0) default, so the element
                    // gets the origin as its pointer.
                    imagePoint = this.state.transform.inverseTransform(screenPoint, null);
                } catch (NoninvertibleTransformException e) {
                    Log.logger.error(e);
                }

                ((InteractiveElement)element).setPointer(imagePoint);
            }

            // Only the selected element is highlighted, and only while it still reports itself
            // selectable.
            boolean highlighted = this.state.selected == element && element.isSelectable();
            element.paint(graphics, this.state.transform, highlighted);
        }

    }

    @Override
    public void mouseMoved(MouseEvent event) {
        super.mouseMoved(event);
        // Any mouse movement resets the selected element before the repaint, so it is redrawn from
        // its reset state.
        if (this.state.selected != null) {
            this.state.selected.reset();
        }
        revalidate();
        repaint();
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int flags = CanvasState.flags();
        super.mouseClicked(event);
        AffineTransform viewTransform = this.state.view.getTransform();
        // When nothing is selected, a zero flag lets the click only make a selection; the click is
        // not forwarded.
        handleClick: {
            if (this.state.selected == null) {
                this.selectFirstActivatable();
                if (flags == 0) {
                    break handleClick;
                }
            }

            if (!this.state.selecting) {
                // The snapshot is taken before reset, so undo restores the element as it was
                // before this click.
                this.state.pushUndo(this.state.selected.snapshot());
                this.state.selected.reset();
                if (!(this.state.selected instanceof InteractiveElement)) {
                    break handleClick;
                }

                Point2D clickPoint = new Point2D.Double(event.getX(), event.getY());

                try {
                    // On failure, clickPoint stays in screen coordinates and is forwarded
                    // unchanged.
                    clickPoint = viewTransform.inverseTransform(clickPoint, null);
                } catch (NoninvertibleTransformException e) {
                    Log.logger.error(e);
                }

                ((InteractiveElement)this.state.selected).handleClick(clickPoint);
                if (flags == 0) {
                    break handleClick;
                }
            }

            // Reached only with a non-zero flag; selection is cleared when no element qualifies.
            if (!this.selectFirstActivatable()) {
                this.state.clearSelection();
            }
        }

        // Listeners are notified on every click, even when nothing changed.
        this.state.notifyChanged();
    }

    /**
     * Elements are tested in iteration order, so the first one that is both selectable and
     * activatable wins. It becomes selected, selecting is set, and onSelected runs. On no match,
     * it returns false and leaves the selection as it was.
     */
    private boolean selectFirstActivatable() {
        int flags = CanvasState.flags();
        Iterator iterator = this.state.elements.iterator();

        CanvasElement element;
        // a non-zero flag skips the first hasNext() check
        boolean skipCheck = flags != 0;

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;

            element = (CanvasElement)iterator.next();
            if (element.isSelectable() && element.isActivatable()) {
                this.state.selected = element;
                this.state.selecting = true;
                element.onSelected();
                return true;
            }
        }

        return false;
    }

}
