/*
 * Shows a scrolling list of item buttons inside the screen window, with animated up and down
 * arrows that appear only when more items lie above or below. Each append adds a check button
 * whose ID is START_ITEM_ID plus its index. moveUp and moveDown move currentItem and a window of
 * visible rows, wrapping at both ends. onUpdate then hides all items, places the window's rows
 * centred vertically and toggles the arrows. Subclasses react through currentItemChanged and
 * currentItemSelected.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.system.ObjectsCache;

import java.util.Vector;

public abstract class UIListAnimated extends UIScreen
{
  private final int   UP_ARROW_ID   = 100;
  private final int   DOWN_ARROW_ID = 101;

  /**
   * Item IDs start here, so an ID minus this value is the item's index; the arrow IDs lie below it
   * and survive clearList.
   */
  public static final int START_ITEM_ID = 1000;

  protected Vector items;          
  /**
   * Visible rows run from wndStartIndex inclusive to wndEndIndex exclusive.
   */
  private int      wndStartIndex;   
  private int      wndEndIndex;     
  protected boolean   enableSelection = true;
  protected int       currentItem     = 0;
  protected int       elementsOnScreen= 0;

  public UIListAnimated()
  {
    items = new Vector();
    wndStartIndex = 0;
    wndEndIndex   = 0;
    enableSelection = true;
    currentItem = 0;
    elementsOnScreen = 0;
    showScrollbars = false;


    // height was already set by the UIScreen constructor's updateSize, 140 by default, giving
    // 140/26 = 5 rows.
    clientAreaHeight = height;

    wndStartIndex = 0;
    currentItem   = 0;
    wndEndIndex   = clientAreaHeight/26;
    elementsOnScreen = wndEndIndex;
    
    AddArrows();
  }

  
  /**
   * Wraps from item 0 to the last item: with 8 items and 5 rows, currentItem becomes 7 and the
   * window becomes [3, 8).
   */
  protected void moveUp()
  {
    int maxElements = 1;
    if (currentItem > 0)
    {
      int lastItem = currentItem;
      currentItem -= maxElements;
      currentItemChanged(lastItem, currentItem);
      if (currentItem < wndStartIndex)
      { 
        wndStartIndex -= maxElements;
        wndEndIndex-= maxElements;
        if (wndStartIndex < 0)
        {
          wndEndIndex +=  -1*wndStartIndex;
          wndStartIndex = 0;
        }
      }
    }
    else
    {
      int lastItem = currentItem;
      // On an empty list currentItem becomes -1, which onFireAction treats as no item.
      currentItem = (items.size() - 1);
      currentItemChanged(lastItem, currentItem);
      wndEndIndex = currentItem + 1;
      wndStartIndex = wndEndIndex - elementsOnScreen;
      if (wndStartIndex < 0)
      {
        wndStartIndex = 0;
        wndEndIndex = elementsOnScreen;
      }
    }
  }

  /**
   * An empty list has size-1 of -1, so it always takes the wrap branch back to item 0 and the
   * first page.
   */
  public void moveDown()
  {
    int maxElements = 1;
    int size = items.size();
    if (currentItem < (size - 1))
    {
      int lastItem = currentItem;
      currentItem += maxElements;

      currentItemChanged(lastItem, currentItem);
      if (currentItem >= wndEndIndex)
      {
        wndStartIndex += maxElements;
        wndEndIndex+=maxElements;
      }
    }
    else
    {
      int lastItem = currentItem;
      wndStartIndex = 0;
      currentItem = 0;
      currentItemChanged(lastItem, currentItem);
      wndEndIndex   = elementsOnScreen;
    }
  }

  public void draw()
  {
  }

  public void onUpdate(int delta)
  {
    super.onUpdate(delta);
    ActualizeList();

    
    UnvisibleAll();
    
    int item_h_size=26; 
    int full_space =clientAreaHeight - items.size()*item_h_size;
    int add_space=0;
    // On overflow only the visible rows are centred: at height 140, 8 items give full_space -68
    // and add_space (140-130)/2 = 5, while 3 items give add_space 31.
    if(full_space<0)
    {
    	add_space=  (clientAreaHeight-(wndEndIndex-wndStartIndex)*item_h_size)/2;
    }
    else add_space=  full_space/2;
    
    
    // Also bounded by items.size(), since wndEndIndex can exceed it when there are fewer items
    // than rows.
    for (int i = wndStartIndex; (i < wndEndIndex) && (i < items.size()); i++)
    {
      int currentY = add_space + (positionY + clientAreaY) + (i - wndStartIndex) * item_h_size;
      
      UIButton button = (UIButton)items.elementAt(i);
      button.setVisible(true);
      button.setTop(currentY);
    }
    
    if(wndStartIndex==0)
    {
      UIButton button = findByID(UP_ARROW_ID);
      button.setVisible(false);
    }
    else
    {
      UIButton button = findByID(UP_ARROW_ID);
      button.setVisible(true);
    }
    
    if(wndEndIndex>=items.size())
    {
      UIButton button = findByID(DOWN_ARROW_ID);
      button.setVisible(false);
    }
    else
    {
      UIButton button = findByID(DOWN_ARROW_ID);
      button.setVisible(true);
    }
    
  }
  
  protected void UnvisibleAll()
  {
    int size = items.size();
    for (int i = 0; i < size; i++)
    {
      UIButton button = (UIButton)items.elementAt(i);
      button.setVisible(false);  
    }
  }
  
  
  public void autoSize()
  {
    clientAreaX      = 0;
    clientAreaWidth  = width;

    clientAreaY      = 0;
    clientAreaHeight = height;
  }

  public boolean leftSoftButton()
  {
    return false;
  }

  public boolean rightSoftButton()
  {
    return false;
  }

  public abstract void currentItemChanged(int oldItem, int newItem);

  public abstract void currentItemSelected(int item);

  /**
   * Removes item buttons by ID range and resets to the first page; elementsOnScreen is kept.
   */
  public void clearList()
  {
    items.removeAllElements();
    removeButtons(START_ITEM_ID);
    wndStartIndex = 0;
    currentItem = 0;
    wndEndIndex = elementsOnScreen;
  }

  /**
   * Both parity branches pick the same textures: menuListItem for focus and pressed,
   * menuListItemSelect for normal.
   */
  public void append( String text)
  {
    boolean even = ((items.size() % 2) == 0);
    CGTexture normalTexture = even ? ObjectsCache.menuListItemSelect : ObjectsCache.menuListItemSelect; 
    CGTexture focusTexture  = even ? ObjectsCache.menuListItem : ObjectsCache.menuListItem;
    append(text, focusTexture, normalTexture, focusTexture, false);
  }

  public void append( String text, boolean blink)
  {
    boolean even = ((items.size() % 2) == 0);
    CGTexture normalTexture = even ? ObjectsCache.menuListItemSelect : ObjectsCache.menuListItemSelect; 
    CGTexture focusTexture  = even ? ObjectsCache.menuListItem : ObjectsCache.menuListItem;
    append(text, focusTexture, normalTexture, focusTexture, blink);
  }


  /**
   * IDs come from the current count, so they match indices only while items are removed solely
   * through clearList.
   */
  public void append( String text,  CGTexture focusTexture,  CGTexture normalTexture,  CGTexture pressedTexture, boolean blink)
  {
    
     int id = items.size() + START_ITEM_ID;

    int x = 0;
    // Centres by the focus texture's width, else x is 0; onUpdate sets y.
    if (focusTexture != null)
    {
      int w = focusTexture.GetWidth();
      x = (ApplicationData.screenWidth - w) / 2;
    }
    UIButton button = new UICheckButton(x, 0, focusTexture, normalTexture, pressedTexture, id);
    button.setCaption(text);
    button.setFontID(0);
    button.setBlink(blink);
    this.addButton(button);
    items.addElement(button);
  }

  /**
   * A press makes an item current without calling currentItemChanged; a release acts only on the
   * arrows.
   */
  public boolean actionSoftButton( int buttonID, boolean keyDown)
  {
    if (keyDown == true)
    {
      UIButton button = findByID(buttonID);
      unselectAllButtons();
      button.setSelect(true);
      
      if (buttonID >= START_ITEM_ID)
      {
        currentItem = buttonID - START_ITEM_ID;
      }
      return true;
    }
    else 
    {
      if (buttonID == UP_ARROW_ID)
      {
        onUpAction();
        return true;
      }
      else if (buttonID == DOWN_ARROW_ID) 
      {
        onDownAction();
        return true;
      }
    }
    return false;
  }

  public boolean selectUpAction()
  {
    UIButton up = findByID(UP_ARROW_ID);
    if (up != null) up.setSelect(true);
    return true;
  }

  public boolean selectDownAction()
  {
    UIButton down = findByID(DOWN_ARROW_ID);
    if (down != null) down.setSelect(true);
    return true;
  }

  /**
   * Returns true even when selection is disabled, so the key is consumed either way.
   */
  public boolean onUpAction()
  {
    if (enableSelection) this.moveUp();
    return true;
  }

  public boolean onDownAction()
  {
    if (enableSelection) this.moveDown();
    return true;
  }

  public boolean onFireAction()
  {
    if (enableSelection)
    if (currentItem != -1)
    {
      currentItemSelected(currentItem);
    }
    return true;
  }

  /**
   * No button matches when currentItem is -1, which leaves everything unchecked.
   */
  public void ActualizeList()
  {
    uncheckAllButtons();
    UIButton button = findByID(START_ITEM_ID + currentItem);
    if (button != null)
    {
      button.setCheck(true);
    }
  }
  
  
  
  /**
   * downY = positionY + height - 13 + 2, i.e. positionY + 129 at height 140; both arrows are
   * centred by the up arrow's width.
   */
  protected void AddArrows()
  {
    int item_h_size=26;
    
    int upY=positionY-item_h_size;
    int downY=positionY+ height-item_h_size/2+item_h_size/10;
    
    
    removeByID(UP_ARROW_ID);
    removeByID(DOWN_ARROW_ID);

    
    int x = ApplicationData.screenWidth/2 - ObjectsCache.arrowUp.GetWidth()/2;
    
    UIAnimatedButtonV button = new UIAnimatedButtonV(x, upY, ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, UP_ARROW_ID);
    button.setScreen(this);
    button.setAnimDir(1);
    this.addButton(button);
    button.setVisible(true);
    
   
    
    button = new UIAnimatedButtonV(x, downY, ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, DOWN_ARROW_ID);
    button.setScreen(this);
    button.setAnimDir(-1);
    this.addButton(button);
    button.setVisible(true);
     
  }
}
