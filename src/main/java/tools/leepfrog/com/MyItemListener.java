/*
 * Gates item events like MyActionListener, but with its own static flag, so toggling one class
 * leaves the other active.
 */
package tools.leepfrog.com;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

abstract class MyItemListener implements ItemListener{
	 private static boolean active = true;
	
	public static void setActive() {
		active = true;
	} 
	
	public static void setInActive() {
		active = false;
	} 

    protected abstract void doPerformAction(ItemEvent e);
    public final void itemStateChanged(ItemEvent e) {
       if(active) doPerformAction(e); //active is static, controls all MyItemListeners
    } 
} // MyItemListener
