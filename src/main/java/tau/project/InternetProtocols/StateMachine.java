package tau.project.InternetProtocols;

/**
 * One state of a component: its description, its transition rows and the images it shows.
 */
public class StateMachine {
	
	protected String description;
	/**
	 * Each row is { component name, state name }, in order of preference, the failure row last.
	 */
	protected String[][] transitions;
	protected ComponentImage[] images;
	
	public StateMachine(String description, String[][] transitions, ComponentImage[] images) {
		this.description = description;
		this.transitions = transitions;
		this.images = images;
	}
	
	/**
	 * Null where the state has no description.
	 */
	public String toString() {
		return description;
	}
}
