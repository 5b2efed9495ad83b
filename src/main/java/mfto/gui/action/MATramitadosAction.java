/*
 * Menu action labelled MFTO that flags Principal to show processed documents, closes the window
 * holding the given parent composite, then starts Principal in "mfto" mode with arguments "3",
 * "0", "0".
 */
package mfto.gui.action;

import maritimo.gui.principal.Principal;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Composite;

public class MATramitadosAction extends Action
{
    ApplicationWindow window;
    private Composite parent;

    public MATramitadosAction(ApplicationWindow w)
    {
       window=w;
       setText("MFTO");
    }
    
    /**
     * Must be called before run, because run closes the shell of this composite.
     */
    public void setParent(Composite parent){
       this.parent = parent;
    }

    @Override
	public void run(){
    	Principal.setTramitados(true);
    	parent.getShell().close();
    	final String args[] = {"3", "0", "0"};
    	Principal.setModo("mfto");
    	Principal.main(args);
    }
}
