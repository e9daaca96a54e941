package unnamed;

import Config.InputBinding;
import Config.MouseBinding;

import geometry.Span;

import annotations.NonNull;
import annotations.Nullable;

import geometry.IntPoint;
import geometry.Range;

import java.util.Optional;

public class InteractionState {
    private boolean leftDown;
    private boolean rightDown;
    private boolean middleDown;

    @NonNull
    Optional<Range> anchor = Optional.empty();

    @Nullable Range position;

    private static final String[] TEXTS;

    static {
        String[] texts = new String[6];
        int count = decodeTexts("", '\u0004', 120, texts, 0);
        decodeTexts("", '\u000e', 34, texts, count);
        TEXTS = texts;
    }

    /**
     * Texts are stored XOR-encoded as length-prefixed chunks.
     */
    private static int decodeTexts(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        char chunkLength = firstLength;
        int index = -1;
        while (length > 0) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            index += chunkLength;
            if (index >= length) {
                return count;
            }
            chunkLength = packed.charAt(index);
        }
        return count;
    }

    @Override
    public String toString() {
        var sb = new StringBuilder();
        sb.append(TEXTS[1]);
        sb.append(this.leftDown);
        sb.append(TEXTS[4]);
        sb.append(this.rightDown);
        sb.append(TEXTS[5]);
        sb.append(this.middleDown);
        sb.append(TEXTS[2]);

        if (this.position != null) {
            sb.append(position);
        } else {
            sb.append(TEXTS[0]);
        }

        sb.append(TEXTS[3]);
        sb.append(anchor.toString());

        return sb.toString();
    }

    public void onHoverChange(ViewEvent e) {
        // clear the position on mouse enter/leave unless a button is held
        switch (e.getType()) {
            case EVT_TYPE_MOUSE_ENTER, EVT_TYPE_MOUSE_LEAVE -> {
                if (!isAnyPressed()) {
                    this.position = null;
                }
            }
        }
    }

    protected boolean isAnyPressed() {
        return this.leftDown || this.rightDown || this.middleDown;
    }

    protected boolean matches(InputBinding buttons) {
        return buttons instanceof MouseBinding c
                && matchesFlags(c);
    }

    private boolean matchesFlags(MouseBinding buttons) {
        if (this.leftDown != buttons.hasButton(1))
            return false;

        if (this.rightDown != buttons.hasButton(2))
            return false;

        if (this.middleDown != buttons.hasButton(3))
            return false;

        return true;
    }

    public void onEvent(MapEvent evt) {
        position = new Range(evt.mouseX, evt.mouseY);
        switch (evt.type) {
            case MOUSE_PRESSED -> {
                setFlags(evt, true);
                anchor = Optional.of(position);
            }
            case MOUSE_RELEASED -> {
                setFlags(evt, false);
                if (!isAnyPressed()) {
                    anchor = Optional.empty();
                }
            }
        }
    }

    private void setFlags(MapEvent evt, boolean pressed) {
        if (evt.rightButton)
            rightDown = pressed;
        if (evt.middleButton)
            middleDown = pressed;
        if (evt.leftButton)
            leftDown = pressed;
    }

    public void reset() {
        leftDown = false;
        rightDown = false;
        middleDown = false;
    }

    /**
     * computed from the current position and the anchor, maybe <code>null</code>
     */
    Span computeTarget() {
        var pos = anchor;
        var ghost = position;
        if (pos.isPresent() && ghost != null) {
            return GeometryUtil.span(ghost, pos.get());
        }
        return null;
    }

    public IntPoint getIntPosition() {
        if(position!=null) {
            return new IntPoint((int) position.x, (int) position.y);
        }
        return null;
    }
}
