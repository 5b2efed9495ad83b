/*
 * Menu action labelled MFTO that switches Principal to the "mfto" mode and starts its main entry
 * point with the single argument "1".
 */
package mfto.gui.action;

import maritimo.gui.principal.Principal;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

public class MACrearAction extends Action
{
    ApplicationWindow window;

    public MACrearAction(ApplicationWindow w)
    {
       window=w;
       setText("MFTO");
    }

    @Override
	public void run(){
    	final String args[] = {"1"};
    	Principal.setModo("mfto");
    	Principal.main(args);
    }
}
