/*
 * Base for UI screens: keeps the button list, the window geometry and one shared current screen,
 * and turns key and touch input into overridable actions. paint draws the parent first when asked,
 * then the background, captions, recomputed geometry, the subclass's draw, the buttons and the
 * foreground. A key press only highlights through the select methods; the release clears
 * highlights and runs the action. A touch press highlights the button under the point through
 * actionSoftButton, and the release acts only if that button is still selected or checked.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public abstract class UIScreen {

    /**
     * IDs of the two soft buttons that setSoftButtonImage creates; drawButtons skips them unless
     * this screen is current.
     */
    public static int ID_BUTTON_OK = 1;
    public static int ID_BUTTON_CANCEL = 2;

    /**
     * Shared by all screens; SetCurrentScreen sets it and drawButtons compares against it.
     */
    protected static UIScreen m_CurrentScreen = null;

    protected String windowCaptionText;
    protected UIWindowCaption windowCaptionThick;

    protected int lifeTime = 0;
    protected boolean readyForClose = false;

    protected int userPositionX;
    protected int userPositionY;
    protected int userWidth;
    protected int userHeight;
    protected int positionX;
    protected int positionY;
    protected int width;
    protected int height;
    protected int clientAreaX;
    protected int clientAreaY;
    protected int clientAreaWidth;
    protected int clientAreaHeight;
    protected boolean showCaption = false;
    protected boolean showScrollbars = false;
    protected boolean showHScrollbars = false;
    protected int YScrollOffset = 0;

    /**
     * Painted underneath this screen when SetDrawParent(true) is set.
     */
    protected UIScreen parentScreen = null;
    /**
     * Created in the constructor before any subclass can call addButton. Order matters: lookups
     * return the first match, so earlier buttons win overlapping touches.
     */
    protected Vector buttonsVector = null;
    private boolean bDrawParent = false;
    /**
     * Field initialisers run before the constructor body, so the constructor's updateSize sees
     * 140; later changes take effect at the next updateSize, which paint calls each frame.
     */
    public int wndAreaHeight=140;

    /**
     * onFocusBack clears highlights and onUpdate(0) lays the screen out before it is painted; null
     * leaves no current screen and skips both.
     */
    public static void SetCurrentScreen(UIScreen s) {
        UIScreen.m_CurrentScreen = s;
        if (UIScreen.m_CurrentScreen != null) {
            UIScreen.m_CurrentScreen.onFocusBack();
            UIScreen.m_CurrentScreen.onUpdate(0);
        }
    }

    public static UIScreen GetCurrentScreen() {
        return UIScreen.m_CurrentScreen;
    }

    public void SetDrawParent(boolean draw) {
        bDrawParent = draw;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public boolean isReadyForClose() {
        return readyForClose;
    }

    protected void addButton(UIButton button) {
        buttonsVector.addElement(button);
    }

    /**
     * Linear search; null when no button has the ID.
     */
    protected UIButton findByID(int id) {
        UIButton result = null;

        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            if (button.getID() == id) {
                result = button;
                break;
            }
        }

        return result;
    }

    /**
     * Removes only the first match and returns at once, so the shifted indices never matter.
     */
    protected boolean removeByID(int id) {
        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            if (((UIButton) buttonsVector.elementAt(i)).getID() == id) {
                buttonsVector.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards so removals don't skip the next element; removes every ID at or above fromID
     * and always returns true. UIListAnimated passes 1000, which keeps the arrows (100, 101) and
     * the soft buttons (1, 2).
     */
    protected boolean removeButtons(int fromID) {
        for (int i = buttonsVector.size() - 1; i >= 0; i--) {
            if (((UIButton) buttonsVector.elementAt(i)).getID() >= fromID) {
                buttonsVector.removeElementAt(i);
            }
        }
        return true;
    }

    /**
     * First button whose checkTouch accepts the point, or null.
     */
    protected UIButton findButton(int onAreaX, int onAreaY) {
        UIButton result = null;

        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            if (button.checkTouch(onAreaX, onAreaY) == true) {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * First button with isSelected set, or null.
     */
    protected UIButton findSelectedButton() {
        UIButton result = null;

        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            if (button.isSelected == true) {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * First button with isChecked set, or null.
     */
    protected UIButton findCheckedButton() {
        UIButton result = null;

        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            if (button.isChecked == true) {
                result = button;
                break;
            }
        }
        return result;
    }

    protected void unselectAllButtons() {
        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            button.setSelect(false);
        }
    }

    protected void uncheckAllButtons() {
        int size = buttonsVector.size();
        for (int i = 0; i < size; i++) {
            UIButton button = (UIButton) buttonsVector.elementAt(i);
            button.setCheck(false);
        }
    }

    public void setCaption(String caption) {
        windowCaptionText = caption;
    }

    public void setCaptionThick(UIWindowCaption caption) {
        windowCaptionThick = caption;
    }

    public void setParent(UIScreen parent) {
        parentScreen = parent;
    }

    public UIScreen getParent() {
        return parentScreen;
    }

    public void setPositionX(int x) {
        positionX = x;
    }

    public void setPositionY(int y) {
        positionY = y;
    }

    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void showCaption(boolean show) {
        showCaption = show;
    }

    public void showScrollbars(boolean show) {
        showScrollbars = show;
    }

    public void showHScrollbars(boolean show) {
        showHScrollbars = show;
    }

    /**
     * Replaces both soft buttons: left at the bottom-left corner, right at the bottom-right, each
     * placed by its normal texture's size and reusing that texture for the pressed state. A null
     * normal texture removes that button without a replacement.
     */
    public void setSoftButtonImage(CGTexture leftNormal, CGTexture leftFocus, CGTexture rightNormal, CGTexture rightFocus) {
        int posX, posY;
        int w, h;

        removeByID(UIScreen.ID_BUTTON_OK);
        if (leftNormal != null) {
            w = leftNormal.GetWidth();
            h = leftNormal.GetHeight();
            posX = 0;
            posY = ApplicationData.screenHeight - h;
            UIButton button = new UIButton(posX, posY, leftNormal, leftFocus, leftNormal, UIScreen.ID_BUTTON_OK);
            this.addButton(button);
        }

        removeByID(UIScreen.ID_BUTTON_CANCEL);
        if (rightNormal != null) {
            w = rightNormal.GetWidth();
            h = rightNormal.GetHeight();
            posX = ApplicationData.screenWidth - w;
            posY = ApplicationData.screenHeight - h;
            UIButton button = new UIButton(posX, posY, rightNormal, rightFocus, rightNormal, UIScreen.ID_BUTTON_CANCEL);
            this.addButton(button);
        }
    }

    protected void drawWindowsCaption() {
    }

    /**
     * When this screen is not current, for example when painted as a parent under another, its OK
     * and Cancel buttons are skipped. The clip is reset to the full screen either way.
     */
    protected void drawButtons() {
        if (GetCurrentScreen() == this) {

            Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

            int size = buttonsVector.size();
            for (int i = 0; i < size; i++) {
                UIButton button = (UIButton) buttonsVector.elementAt(i);
                button.draw();
            }

        } else {

            Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

            int size = buttonsVector.size();
            for (int i = 0; i < size; i++) {
                UIButton button = (UIButton) buttonsVector.elementAt(i);
                if (button != null && button.getID() != ID_BUTTON_OK && button.getID() != ID_BUTTON_CANCEL) {
                    button.draw();
                }
            }
        }
    }

    public abstract void draw();

    public abstract void drawWindowBackground();

    public abstract void drawWindowForeground();

    public void autoSize() {
    }

    /**
     * Called by SetCurrentScreen, so a screen regains focus with no button highlighted.
     */
    public void onFocusBack() {
        unselectAllButtons();
    }

    /**
     * Soft-key press: highlights the OK button as both selected and checked; false when there is
     * none.
     */
    public boolean leftSelectSoftButton() {
        boolean result = false;

        UIButton button = findByID(ID_BUTTON_OK);
        unselectAllButtons();
        if (button != null) {
            button.setSelect(true);
            button.setCheck(true);
            result = true;
        }

        return result;
    }

    /**
     * Same as leftSelectSoftButton, for the Cancel button.
     */
    public boolean rightSelectSoftButton() {
        boolean result = false;

        UIButton button = findByID(ID_BUTTON_CANCEL);
        unselectAllButtons();
        if (button != null) {
            button.setSelect(true);
            button.setCheck(true);
            result = true;
        }

        return result;
    }

    /**
     * A fire press highlights the OK button the same way.
     */
    public boolean selectFireAction() {
        return leftSelectSoftButton();
    }

    /**
     * Defaults that ignore the key and return false, letting subclasses opt in.
     */
    public boolean selectLeftAction() {
        return false;
    }

    public boolean selectRightAction() {
        return false;
    }

    public boolean selectUpAction() {
        return false;
    }

    public boolean selectDownAction() {
        return false;
    }

    public boolean leftSoftButton() {
        return false;
    }

    public boolean rightSoftButton() {
        return false;
    }

    /**
     * The default press marks the button selected and checked; releases are not handled here and
     * return false.
     */
    public boolean actionSoftButton(int buttonID, boolean keyDown) {
        if (keyDown == true) {
            UIButton button = findByID(buttonID);
            unselectAllButtons();
            button.setSelect(true);
            button.setCheck(true);
            return true;
        }
        return false;
    }

    public boolean onUpAction() {
        return false;
    }

    public boolean onDownAction() {
        return false;
    }

    public boolean onLeftAction() {
        return false;
    }

    public boolean onRightAction() {
        return false;
    }

    /**
     * A fire release behaves like the left soft key unless overridden.
     */
    public boolean onFireAction() {
        return leftSoftButton();
    }

    public boolean onKeyAction(int keyCode) {
        return false;
    }

    public boolean onKeyDownAction(int keyCode) {
        return false;
    }

    // Key codes: 1 up, 2 left, 5 right, 6 down, 8 fire
    public boolean keyEvent(KeyCommand command) {
        // Release path: highlights are cleared before the action runs. Soft-key codes are compared
        // before the Canvas constants, so a soft key whose code equals one of them goes to the
        // soft-key handler.
        if (command.pressed == false) {
            unselectAllButtons();
            if (command.keyCode == ApplicationData.SoftButton1_Code) {
                return leftSoftButton();
            } else if (command.keyCode == ApplicationData.SoftButton2_Code) {
                return rightSoftButton();
            } else if (command.keyCode == Canvas.FIRE) {
                return onFireAction();
            } else if (command.keyCode == Canvas.UP) {
                return onUpAction();
            } else if (command.keyCode == Canvas.DOWN) {
                return onDownAction();
            } else if (command.keyCode == Canvas.LEFT) {
                return onLeftAction();
            } else if (command.keyCode == Canvas.RIGHT) {
                return onRightAction();
            } else {
                return onKeyAction(command.keyCode);
            }
        } else {
            // Press path: only the select methods run, so actions happen on release.
            if (command.keyCode == ApplicationData.SoftButton1_Code) {
                return leftSelectSoftButton();
            } else if (command.keyCode == ApplicationData.SoftButton2_Code) {
                return rightSelectSoftButton();
            } else if (command.keyCode == Canvas.FIRE) {
                return selectFireAction();
            } else if (command.keyCode == Canvas.LEFT) {
                return selectLeftAction();
            } else if (command.keyCode == Canvas.RIGHT) {
                return selectRightAction();
            } else if (command.keyCode == Canvas.DOWN) {
                return selectDownAction();
            } else if (command.keyCode == Canvas.UP) {
                return selectUpAction();
            } else {
                return onKeyDownAction(command.keyCode);
            }
        }
    }

    public boolean keyTouchEvent(TouchCommand command) {
        // A press over a button just highlights it and returns true; a press on empty space
        // returns false.
        if (command.onPressed == 1) {
            UIButton button = findButton(command.areaX, command.areaY);
            if (button != null) {
                actionSoftButton(button.getID(), true);
                return true;
            }
        } else {
            UIButton button = findButton(command.areaX, command.areaY);
            if (button != null) {
                // A release acts only on a highlighted button; OK and Cancel go to the soft-key
                // handlers, others to actionSoftButton with keyDown false.
                if ((button.getSelect() == true) || (button.getCheck() == true)) {
                    unselectAllButtons();
                    int id = button.getID();
                    if (id == ID_BUTTON_OK) {
                        return leftSoftButton();
                    } else if (id == ID_BUTTON_CANCEL) {
                        return rightSoftButton();
                    } else {
                        return actionSoftButton(id, false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * updateSize runs just before draw, so layout follows the current screen size every frame and
     * overwrites any setPosition or setHeight values.
     */
    public void paint() {
        if (bDrawParent && parentScreen != null) {
            parentScreen.paint();
        }
        drawWindowBackground();
        drawWindowsCaption();
        if (windowCaptionThick != null) {
            windowCaptionThick.draw();
        }

        updateSize();

        draw();
        drawButtons();
        drawWindowForeground();
    }

    /**
     * Accumulates the deltas passed in, starting from 0, into lifeTime.
     */
    public void onUpdate(int delta) {
        lifeTime += delta;
    }

    /**
     * Sets a starting geometry through updateSize so subclass constructors can read height and
     * positionY.
     */
    public UIScreen() {
        readyForClose = false;
        parentScreen = null;
        buttonsVector = new Vector();
        updateSize();
    }

    /**
     * Example: on a 320-pixel-high screen with the default 140, positionY is 320-64-140 = 116 and
     * the window spans rows 116 to 256 at full screen width.
     */
    public void updateSize() {
        // window sits 64 pixels above the bottom of the screen
        positionY = ApplicationData.screenHeight - 64-wndAreaHeight;
        positionX=0;
        width=ApplicationData.screenWidth;
        height=wndAreaHeight;
    }
}
