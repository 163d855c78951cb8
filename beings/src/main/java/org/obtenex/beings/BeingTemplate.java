/*
 * An empty Being: the constructor, event handler and reinit do nothing, makeTurn returns a null
 * event, and the name, owner and zero-valued parameters are fixed placeholders.
 */
package org.obtenex.beings;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.UserGameInfo;

public class BeingTemplate implements Being{
                                
    public BeingTemplate(){
	
    }

    public synchronized Event makeTurn(BeingInterface bi){
	
        return null;
    }		
    public synchronized void processEvent(BeingInterface bi, Event e){
	
    }
    
    public String getName(){
			
	return "name of the creature";
    }
		
    public BeingParams getParams(){
	return new BeingParams(0.f ,0.f);
    }
		
    public String getOwnerName(){
			
	return "your name";
    }		

    public void reinit(UserGameInfo info){
	
    }
		
		
}
