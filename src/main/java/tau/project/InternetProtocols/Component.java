package tau.project.InternetProtocols;

import java.util.TreeMap;

/**
 * A device or link of the network: its states, the current one, and its failure event.
 */
public class Component {
	
	protected Flow flow;
	protected TreeMap states = new TreeMap(); // of StateMachines
	/**
	 * Null when setState names a state this component does not have.
	 */
	protected StateMachine currentState = null;
	/**
	 * The error image drawn while the component is down and the text that tells what the network
	 * does about it. Both stay null for components without an event, which never go down.
	 */
	protected ComponentImage event = null;
	protected String eventText = null;
	/**
	 * True only while the user has failed the component.
	 */
	protected boolean down = false;
	
	public Component(Flow flow) {
		this.flow = flow;
	}
	
	public void addState(String name, StateMachine state) {
		states.put(name, state);
	}
	
	public void setState(String name) {
		currentState = (StateMachine) states.get(name);
	}
	
	public void addEvent(String imagePath, int x, int y, String text) {
		event = new ComponentImage(imagePath, x, y);
		eventText = text;
	}
	
	/**
	 * Takes the first transition row of the current state whose component is registered and not
	 * down, sets that component to the row's state and returns it. Returns null when no row is left.
	 */
	public Component nextStep() {
		for (int i=0; i < currentState.transitions.length; i++) {
			Component next = flow.getComponent(currentState.transitions[i][0]);
			if (next != null && !next.down) {
				next.setState(currentState.transitions[i][1]);
				return next;
			}
		}
		return null;
	}
}
