/*
 * Gates action events: one static flag shared by every subclass decides whether actionPerformed
 * forwards to doPerformAction or drops the event.
 */
package tools.leepfrog.com;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

abstract class MyActionListener implements ActionListener{
	 private static boolean active = true;
	
	public static void setActive() {
		active = true;
	} 
	
	public static void setInActive() {
		active = false;
	} 

    protected abstract void doPerformAction(ActionEvent e);
    public final void actionPerformed(ActionEvent e) {
       if(active) doPerformAction(e); //active is static, controls all MyActionListeners
    } 
} // MyActionListener
