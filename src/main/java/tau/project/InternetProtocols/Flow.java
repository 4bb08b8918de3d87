/*
 * Builds a fixed table of 22 named network components and walks a simulated web request through it
 * one state at a time, starting from the Client component's start state. Each state is a
 * StateMachine that holds three things: a localized description built by joinLabels (or null),
 * rows of {component name, state name} naming its possible successors, and the images shown while
 * it is current. The constructor loads the label bundle, fills the table in initComponents and
 * then calls reset. Callers then drive the walk with nextStep and read getCurrentDescription and
 * getCurrentImages. Within this class, only currentComponent is reassigned after construction.
 */
package tau.project.InternetProtocols;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.ImageIcon;

/**
 * Model of the request flow: the network components, their states and transitions,
 * the images to show for each state and the localized descriptions.
 */
public class Flow {
	
	/**
	 * Source of every description text and of the help text. It must be set before initComponents
	 * runs, because joinLabels reads it while the states are built.
	 */
	protected ResourceBundle labels;
	/**
	 * Set first thing in initComponents and handed out unchanged by getBackgroundImage.
	 */
	protected ImageIcon backgroundImage;
	/**
	 * Raw map from component name to Component. Keys are sorted alphabetically, and putting an
	 * existing name replaces the earlier Component with all its states. Transition rows refer to
	 * these keys only as plain strings.
	 */
	protected TreeMap components = new TreeMap(); // of Components
	/**
	 * Null only until reset runs at the end of the constructor. After that, nextStep either
	 * replaces it with a non-null Component or resets it to Client.
	 */
	protected Component currentComponent = null;
	
	/**
	 * The order matters. The bundle is loaded first because initComponents calls joinLabels on it,
	 * and reset comes last because it looks up the Client component and its start state. When
	 * ComponentImage.cldr is set, the bundle is searched through that class loader; otherwise the
	 * default getBundle lookup is used. A missing FlowLabels bundle makes getBundle throw
	 * MissingResourceException, so no Flow is created.
	 */
	public Flow(Locale locale) {
		if (ComponentImage.cldr != null)
			this.labels = ResourceBundle.getBundle("FlowLabels", locale, ComponentImage.cldr);
		else this.labels = ResourceBundle.getBundle("FlowLabels", locale);
		initComponents();
		reset();
	}
	
	// Concatenates the localized labels of the keys; a "\n" key inserts a line break
	private String joinLabels(String[] keys) {
		// Worked example: keys {"Client", "Fetch", "TargetName"} with labels A, B and C give "A B
		// C ", with a space after each label including the last. An empty array returns "".
		String result = "";
		// The "\n" entry is compared by content and is never looked up in the bundle. It adds a
		// bare line break, so {"X", "\n", "Y"} gives "x \ny " for labels x and y. Any other key
		// that is absent from the bundle makes getString throw MissingResourceException, which
		// aborts construction.
		for (int i=0; i < keys.length; i++)
			if (keys[i].equals("\n"))
				result = result + "\n";
			else result = result + labels.getString(keys[i]) + " ";
		return result;
	}
	
	/**
	 * Creates a Component that keeps a reference to this Flow, registers it under the name and
	 * returns it so that states and an event can be added to it. Reusing a name would silently
	 * replace the earlier entry.
	 */
	private Component addComponent(String name) {
		Component comp = new Component(this);
		components.put(name, comp);
		return comp;
	}
	
	/**
	 * Each addState call takes a state name and a StateMachine built from: a description (or
	 * null), successor rows of {component, state}, and images, each given with two numbers. Rows
	 * are only strings here, and nothing checks that the named component or state exists. A
	 * misspelt name therefore stays unnoticed while the table is built. Every component is added
	 * with its states first and its addEvent call last; the last four components have no event.
	 */
	protected void initComponents() {
		backgroundImage = ComponentImage.loadImage("imgs/all.jpg");
		
// If the first row were taken at every step, the request would run Client start, Fetch, Resolve,
// DNS1, then through LocalRouter and ISPDNS1 to an address. From there it goes out over
// WANRouter1, WANRouter3 and LoadBalancer to WebServer1 and back the same way to Client
// DisplayWeb, which returns to start.
Component component = addComponent("Client");
	component.addState("start", new StateMachine(null,
	new String[][] { { "Client", "Fetch" }
	},
	new ComponentImage[] { }));
	component.addState("Fetch", new StateMachine(joinLabels(new String[] { "Client", "Fetch", "TargetName" }),
	new String[][] { { "Client", "Resolve" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	}));
	component.addState("Resolve", new StateMachine(joinLabels(new String[] { "Client", "Resolve", "TargetName" }),
	new String[][] { { "Client", "DNS1" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	}));
	// DNS1 and DNS2 differ only in the named DNS server and in their LocalRouter successor.
	// LocalRouter DNS1_Fail leads to Client DNS2, while DNS2_Fail leads to Client Fail. So a
	// lookup that reaches DNS1_Fail is retried once through ISPDNS2, and a second lookup that
	// reaches DNS2_Fail ends at Client Fail.
	component.addState("DNS1", new StateMachine(joinLabels(new String[] { "DNSQueryPre", "TargetName", "DNSQueryISP", "ISPDNS1" }),
	new String[][] { { "LocalRouter", "DNS1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	new ComponentImage("imgs/client_localrouter_active_out.gif", 138, 390),
	}));
	component.addState("DNS2", new StateMachine(joinLabels(new String[] { "DNSQueryPre", "TargetName", "DNSQueryISP", "ISPDNS2" }),
	new String[][] { { "LocalRouter", "DNS2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	new ComponentImage("imgs/client_localrouter_active_out.gif", 138, 390),
	}));
	// This state is reached from LocalRouter DNS_Client, which both DNS result paths end in, so
	// the HTTP part of the walk only begins after an address has been returned.
	component.addState("HTTPRequest", new StateMachine(joinLabels(new String[] { "Client", "HTTPRequestMid", "TargetAddress" }),
	new String[][] { { "LocalRouter", "HTTP" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	new ComponentImage("imgs/client_localrouter_active_out.gif", 138, 390),
	}));
	// Fail and DisplayWeb both lead back to start, so a finished walk, whether it succeeded or
	// failed, loops back to the beginning of the request.
	component.addState("Fail", new StateMachine(joinLabels(new String[] { "Client", "WebError" }),
	new String[][] { { "Client", "start" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	}));
	component.addState("DisplayWeb", new StateMachine(joinLabels(new String[] { "Client", "WebDisplay" }),
	new String[][] { { "Client", "start" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/client_active.gif", 100, 417),
	}));
// The states here show one pattern used throughout the table. A state with null text and no
// images, such as DNS1, only hands over to a link check. For example, LocalRouter DNS1 goes to
// LocalRouter_ISPDNS1_Route RoutingCheckFromLocal, then to ISPDNS1 RoutingCheckFromLocal, and only
// then to the visible LocalRouter DNS1_Out, which carries the outgoing images.
component = addComponent("LocalRouter");
	component.addState("DNS1", new StateMachine(null,
	new String[][] { { "LocalRouter_ISPDNS1_Route", "RoutingCheckFromLocal" },
	{ "LocalRouter", "DNS1_Fail" }
	},
	new ComponentImage[] { }));
	// On its first row, the lookup continues to the route's Query state, then to ISPDNS1 Query and
	// Result, then back through the route's Result state to LocalRouter DNS_Client.
	component.addState("DNS1_Out", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "ISPDNS1" }),
	new String[][] { { "LocalRouter_ISPDNS1_Route", "Query" },
	{ "LocalRouter", "DNS1_Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_ispdns1_active_out1.gif", 203, 340),
	new ComponentImage("imgs/localrouter_ispdns1_active_out2.gif", 445, 334),
	new ComponentImage("imgs/localrouter_ispdns1_route_active1.gif", 341, 317),
	}));
	component.addState("DNS1_Fail", new StateMachine(joinLabels(new String[] { "LocalRouter", "ReturnError" }),
	new String[][] { { "Client", "DNS2" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_client_active_out.gif", 144, 390),
	}));
	// Same chain as DNS1, but over LocalRouter_ISPDNS2_Route and ISPDNS2. Its failure state,
	// DNS2_Fail, leads to Client Fail rather than to a retry.
	component.addState("DNS2", new StateMachine(null,
	new String[][] { { "LocalRouter_ISPDNS2_Route", "RoutingCheckFromLocal" },
	{ "LocalRouter", "DNS2_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("DNS2_Out", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "ISPDNS2" }),
	new String[][] { { "LocalRouter_ISPDNS2_Route", "Query" },
	{ "LocalRouter", "DNS2_Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_ispdns2_active_out1.gif", 201, 387),
	new ComponentImage("imgs/localrouter_ispdns2_active_out2.gif", 444, 403),
	new ComponentImage("imgs/localrouter_ispdns2_route_active1.gif", 342, 378),
	}));
	component.addState("DNS2_Fail", new StateMachine(joinLabels(new String[] { "LocalRouter", "ReturnError" }),
	new String[][] { { "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_client_active_out.gif", 144, 390),
	}));
	// This state lists three successors: the WANRouter1 link check, the WANRouter2 link check, and
	// HTTP_WAN_Fail. LocalRouter_WANRouter1_Route RoutingCheckFromLocal also names the WANRouter2
	// link as its own second row, so the WANRouter2 path can be reached from there as well.
	component.addState("HTTP", new StateMachine(joinLabels(new String[] { "LocalRouter", "RoutingCheck", "TargetAddress" }),
	new String[][] { { "LocalRouter_WANRouter1_Route", "RoutingCheckFromLocal" },
	{ "LocalRouter_WANRouter2_Route", "RoutingCheckFromLocal" },
	{ "LocalRouter", "HTTP_WAN_Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	}));
	// This state is reached from WANRouter1 RoutingCheckFromLocal once the WANRouter1 link check
	// has passed. It hands the request to WANRouter1 RouteOut; HTTP_WAN2 does the same for
	// WANRouter2.
	component.addState("HTTP_WAN1", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "WANRouter1" }),
	new String[][] { { "WANRouter1", "RouteOut" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_wanrouter1_active_out.gif", 53, 296),
	}));
	component.addState("HTTP_WAN2", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "WANRouter2" }),
	new String[][] { { "WANRouter2", "RouteOut" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_wanrouter2_active_out.gif", 202, 296),
	}));
	component.addState("HTTP_WAN_Fail", new StateMachine(joinLabels(new String[] { "LocalRouter", "ReturnError" }),
	new String[][] { { "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_client_active_out.gif", 144, 390),
	}));
	// HTTP_Client ends the HTTP reply and DNS_Client ends the DNS reply. Both show the same
	// images, but they lead to different Client states.
	component.addState("HTTP_Client", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "Client" }),
	new String[][] { { "Client", "DisplayWeb" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_client_active_out.gif", 144, 390),
	}));
	component.addState("DNS_Client", new StateMachine(joinLabels(new String[] { "LocalRouter", "NATForward", "Client" }),
	new String[][] { { "Client", "HTTPRequest" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/localrouter_active.gif", 93, 333),
	new ComponentImage("imgs/localrouter_client_active_out.gif", 144, 390),
	}));
	// These states are reached on the way back from LocalRouter_WANRouter1_Route or
	// LocalRouter_WANRouter2_Route RoutingCheckToLocal. They pass to that WAN router's
	// RouteInLocalRouter, which shows the hop and then goes to HTTP_Client.
	component.addState("RoutingCheckFromWANRouter1", new StateMachine(null,
	new String[][] { { "WANRouter1", "RouteInLocalRouter" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter2", new StateMachine(null,
	new String[][] { { "WANRouter2", "RouteInLocalRouter" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	// The event image is given the same two numbers as localrouter_active.gif (93, 333). Its
	// description is assembled with joinLabels in the same way as a state's description.
	component.addEvent("imgs/localrouter_error.gif", 93, 333, 
	joinLabels(new String[] { "LocalRouterDownPre", "Client", "LocalRouterDownPost", })
);
// All three states of this link have no text and no images. Query and RoutingCheckFromLocal list
// LocalRouter DNS1_Fail as their alternative, which enters the ISPDNS2 retry, while Result lists
// Client Fail.
component = addComponent("LocalRouter_ISPDNS1_Route");
	component.addState("Query", new StateMachine(null,
	new String[][] { { "ISPDNS1", "Query" },
	{ "LocalRouter", "DNS1_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("Result", new StateMachine(null,
	new String[][] { { "LocalRouter", "DNS_Client" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "ISPDNS1", "RoutingCheckFromLocal" },
	{ "LocalRouter", "DNS1_Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/localrouter_ispdns1_route_error.gif", 200, 313, 
	""
);
// This mirrors the ISPDNS1 link. Its alternatives point to DNS2_Fail, which leads straight to
// Client Fail.
component = addComponent("LocalRouter_ISPDNS2_Route");
	component.addState("Query", new StateMachine(null,
	new String[][] { { "ISPDNS2", "Query" },
	{ "LocalRouter", "DNS2_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("Result", new StateMachine(null,
	new String[][] { { "LocalRouter", "DNS_Client" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "ISPDNS2", "RoutingCheckFromLocal" },
	{ "LocalRouter", "DNS2_Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/localrouter_ispdns2_route_error.gif", 201, 374, 
	""
);
// RoutingCheckFromLocal is the far end of the link check started by LocalRouter DNS1. Its first
// row returns control to LocalRouter DNS1_Out, which performs the visible send.
component = addComponent("ISPDNS1");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "DNS1_Out" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	// Besides its own active image, the Query state shows two hostingdns images; ISPDNS2 Query
	// shows the same two images with the same numbers.
	component.addState("Query", new StateMachine(joinLabels(new String[] { "DNSQueryPre", "TargetName", "DNSQueryAuthoritive" }),
	new String[][] { { "ISPDNS1", "Result" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/ispdns1_active.gif", 492, 322),
	new ComponentImage("imgs/hostingdns_active1.gif", 476, 81),
	new ComponentImage("imgs/hostingdns_active2.gif", 519, 150),
	}));
	// Result reuses the route image localrouter_ispdns1_route_active1 with the same numbers as
	// DNS1_Out (341, 317). The two out images are listed in the opposite order, matching the
	// reply's direction.
	component.addState("Result", new StateMachine(joinLabels(new String[] { "DNSReturnPre", "TargetAddress", "DNSReturnPost" }),
	new String[][] { { "LocalRouter_ISPDNS1_Route", "Result" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/ispdns1_active.gif", 492, 322),
	new ComponentImage("imgs/ispdns1_localrouter_active_out1.gif", 445, 334),
	new ComponentImage("imgs/ispdns1_localrouter_active_out2.gif", 203, 340),
	new ComponentImage("imgs/localrouter_ispdns1_route_active1.gif", 341, 317),
	}));
	component.addEvent("imgs/ispdns1_error.gif", 492, 322, 
	""
);
// This is built the same way as ISPDNS1, with its own images. It answers through
// LocalRouter_ISPDNS2_Route and LocalRouter DNS2_Out.
component = addComponent("ISPDNS2");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "DNS2_Out" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("Query", new StateMachine(joinLabels(new String[] { "DNSQueryPre", "TargetName", "DNSQueryAuthoritive" }),
	new String[][] { { "ISPDNS2", "Result" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/ispdns2_active.gif", 492, 401),
	new ComponentImage("imgs/hostingdns_active1.gif", 476, 81),
	new ComponentImage("imgs/hostingdns_active2.gif", 519, 150),
	}));
	component.addState("Result", new StateMachine(joinLabels(new String[] { "DNSReturnPre", "TargetAddress", "DNSReturnPost" }),
	new String[][] { { "LocalRouter_ISPDNS2_Route", "Result" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/ispdns2_active.gif", 492, 401),
	new ComponentImage("imgs/ispdns2_localrouter_active_out1.gif", 444, 403),
	new ComponentImage("imgs/ispdns2_localrouter_active_out2.gif", 201, 387),
	new ComponentImage("imgs/localrouter_ispdns2_route_active1.gif", 342, 378),
	}));
	component.addEvent("imgs/ispdns2_error.gif", 496, 401, 
	""
);
// RoutingCheckFromLocal and RoutingCheckToLocal check this link in each direction. The _3 and _4
// states are used on the way back: WANRouter1 RoutingCheckFromWANRouter3 or 4 leads into them, and
// their first row sends control on to WANRouter3 or WANRouter4 RouteInWANRouter1.
component = addComponent("LocalRouter_WANRouter1_Route");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "WANRouter1", "RoutingCheckFromLocal" },
	{ "LocalRouter_WANRouter2_Route", "RoutingCheckFromLocal" },
	{ "LocalRouter", "HTTP_WAN_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckToLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "RoutingCheckFromWANRouter1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter1_3", new StateMachine(null,
	new String[][] { { "WANRouter3", "RouteInWANRouter1" },
	{ "WANRouter2_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter1_4", new StateMachine(null,
	new String[][] { { "WANRouter4", "RouteInWANRouter1" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	// Worked example: with labels L, R, W3 and W4 this gives "L R \nW3 R \nW4 R ", which is three
	// lines, each ending in a space. The WANRouter1 and WANRouter2 events and this link's
	// WANRouter2 counterpart use the same key list.
	component.addEvent("imgs/localrouter_wanrouter1_error.gif", 51, 295, 
	joinLabels(new String[] { "LocalRouter", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);

// This mirrors the WANRouter1 link, but its RoutingCheckFromLocal has only two rows. From here
// there is no further link alternative, only HTTP_WAN_Fail.
component = addComponent("LocalRouter_WANRouter2_Route");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "WANRouter2", "RoutingCheckFromLocal" },
	{ "LocalRouter", "HTTP_WAN_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckToLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "RoutingCheckFromWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter2_3", new StateMachine(null,
	new String[][] { { "WANRouter3", "RouteInWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter2_4", new StateMachine(null,
	new String[][] { { "WANRouter4", "RouteInWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/localrouter_wanrouter2_error.gif", 197, 294, 
	joinLabels(new String[] { "LocalRouter", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);
// Both rows of RoutingCheckFromLocal go to LocalRouter: HTTP_WAN1 when the check passes and
// HTTP_WAN_Fail otherwise.
component = addComponent("WANRouter1");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "HTTP_WAN1" },
	{ "LocalRouter", "HTTP_WAN_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "LocalRouter_WANRouter1_Route", "RoutingCheckFromWANRouter1_3" },
	{ "WANRouter2_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "LocalRouter_WANRouter1_Route", "RoutingCheckFromWANRouter1_4" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	// The outward hop to WANRouter3 follows the check pattern: WANRouter1_WANRouter3_Route
	// RoutingCheckFromWANRouter1, then WANRouter3 RoutingCheckFromWANRouter1, then the visible
	// WANRouter1 RouteToWANRouter3, and only then WANRouter3 RouteOut. The second row tries the
	// same sequence through WANRouter4.
	component.addState("RouteOut", new StateMachine(joinLabels(new String[] { "WANRouter1", "Forward", "TargetAddress" }),
	new String[][] { { "WANRouter1_WANRouter3_Route", "RoutingCheckFromWANRouter1" },
	{ "WANRouter1_WANRouter4_Route", "RoutingCheckFromWANRouter1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter1_active.gif", 0, 238),
	}));
	component.addState("RouteToWANRouter3", new StateMachine(joinLabels(new String[] { "WANRouter1", "Forward", "WANRouter3" }),
	new String[][] { { "WANRouter3", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter1_active.gif", 0, 238),
	new ComponentImage("imgs/wanrouter1_wanrouter3_active_out.gif", 53, 201),
	}));
	component.addState("RouteToWANRouter4", new StateMachine(joinLabels(new String[] { "WANRouter1", "Forward", "WANRouter4" }),
	new String[][] { { "WANRouter4", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter1_active.gif", 0, 238),
	new ComponentImage("imgs/wanrouter1_wanrouter4_active_out.gif", 107, 201),
	}));
	// RouteIn has no text and no images. It only starts the check of the link toward the local
	// router; the visible hop comes later in RouteInLocalRouter.
	component.addState("RouteIn", new StateMachine(null,
	new String[][] { { "LocalRouter_WANRouter1_Route", "RoutingCheckToLocal" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteInLocalRouter", new StateMachine(joinLabels(new String[] { "WANRouter1", "Forward", "LocalRouter" }),
	new String[][] { { "LocalRouter", "HTTP_Client" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter1_active.gif", 0, 238),
	new ComponentImage("imgs/wanrouter1_localrouter_active_out.gif", 53, 295),
	}));
	component.addEvent("imgs/wanrouter1_error.gif", 0, 237, 
	joinLabels(new String[] { "LocalRouter", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);
// This is built the same way as WANRouter1, with its own images, and links through
// LocalRouter_WANRouter2_Route. Its RouteIn carries a description but no images.
component = addComponent("WANRouter2");
	component.addState("RoutingCheckFromLocal", new StateMachine(null,
	new String[][] { { "LocalRouter", "HTTP_WAN2" },
	{ "LocalRouter", "HTTP_WAN_Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "LocalRouter_WANRouter2_Route", "RoutingCheckFromWANRouter2_3" },
	{ "WANRouter1_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "LocalRouter_WANRouter2_Route", "RoutingCheckFromWANRouter2_4" },
	{ "WANRouter1_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteOut", new StateMachine(joinLabels(new String[] { "WANRouter2", "Forward", "TargetAddress" }),
	new String[][] { { "WANRouter2_WANRouter3_Route", "RoutingCheckFromWANRouter2" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter2_active.gif", 211, 235),
	}));
	component.addState("RouteToWANRouter3", new StateMachine(joinLabels(new String[] { "WANRouter2", "Forward", "WANRouter3" }),
	new String[][] { { "WANRouter3", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter2_active.gif", 211, 235),
	new ComponentImage("imgs/wanrouter2_wanrouter3_active_out.gif", 146, 200),
	}));
	component.addState("RouteToWANRouter4", new StateMachine(joinLabels(new String[] { "WANRouter2", "Forward", "WANRouter4" }),
	new String[][] { { "WANRouter4", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter2_active.gif", 211, 235),
	new ComponentImage("imgs/wanrouter2_wanrouter4_active_out.gif", 235, 202),
	}));
	component.addState("RouteIn", new StateMachine(joinLabels(new String[] { "WANRouter2", "Forward", "LocalRouter" }),
	new String[][] { { "LocalRouter_WANRouter2_Route", "RoutingCheckToLocal" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteInLocalRouter", new StateMachine(joinLabels(new String[] { "WANRouter2", "Forward", "LocalRouter" }),
	new String[][] { { "LocalRouter", "HTTP_Client" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter2_active.gif", 211, 235),
	new ComponentImage("imgs/wanrouter2_localrouter_active_out.gif", 200, 293),
	}));
	component.addEvent("imgs/wanrouter2_error.gif", 211, 236, 
	joinLabels(new String[] { "LocalRouter", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);
// Outward, RouteOut passes through WANRouter3_LB_Route and LoadBalancer RoutingCheckFromWANRouter3
// to the visible RouteToLB, which then leads to LoadBalancer RouteOut.
component = addComponent("WANRouter3");
	component.addState("RouteInWANRouter1", new StateMachine(joinLabels(new String[] { "WANRouter3", "Forward", "WANRouter1" }),
	new String[][] { { "WANRouter1", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter3_active.gif", 37, 142),
	new ComponentImage("imgs/wanrouter3_wanrouter1_active_out.gif", 56, 201),
	}));
	component.addState("RouteInWANRouter2", new StateMachine(joinLabels(new String[] { "WANRouter3", "Forward", "WANRouter2" }),
	new String[][] { { "WANRouter2", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter3_active.gif", 37, 142),
	new ComponentImage("imgs/wanrouter3_wanrouter2_active_out.gif", 145, 200),
	}));
	component.addState("RouteOut", new StateMachine(joinLabels(new String[] { "WANRouter3", "Forward", "TargetAddress" }),
	new String[][] { { "WANRouter3_LB_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter3_active.gif", 37, 142),
	}));
	// On the way back, RouteIn first checks the link to WANRouter1 and then the link to
	// WANRouter2. Each of these ends in a RouteInWANRouter state of this component, which shows
	// the hop.
	component.addState("RouteIn", new StateMachine(joinLabels(new String[] { "WANRouter3", "Forward", "LocalRouter" }),
	new String[][] { { "WANRouter1_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "WANRouter2_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter3_active.gif", 37, 142),
	}));
	// The three RoutingCheckFrom states are the far ends of the link checks started by the
	// LoadBalancer, WANRouter1 and WANRouter2. Each returns control to that neighbour's
	// RouteToWANRouter3 state, which draws the forward.
	component.addState("RoutingCheckFromLB", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RouteToWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter1", new StateMachine(null,
	new String[][] { { "WANRouter1", "RouteToWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter2", new StateMachine(null,
	new String[][] { { "WANRouter2", "RouteToWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteToLB", new StateMachine(joinLabels(new String[] { "WANRouter3", "Forward", "LoadBalancer" }),
	new String[][] { { "LoadBalancer", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter3_active.gif", 37, 142),
	new ComponentImage("imgs/wanrouter3_lb_active_out.gif", 93, 111),
	}));
	component.addEvent("imgs/wanrouter3_error.gif", 38, 142, 
	joinLabels(new String[] { "LoadBalancer", "RoutingUpdate", "\n",
"WANRouter1", "RoutingUpdate", "\n",
"WANRouter2", "RoutingUpdate", })
);
// This is built the same way as WANRouter3, with its own images, and uses WANRouter4_LB_Route
// toward the LoadBalancer.
component = addComponent("WANRouter4");
	component.addState("RouteInWANRouter1", new StateMachine(joinLabels(new String[] { "WANRouter4", "Forward", "WANRouter1" }),
	new String[][] { { "WANRouter1", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter4_active.gif", 181, 142),
	new ComponentImage("imgs/wanrouter4_wanrouter1_active_out.gif", 109, 202),
	}));
	component.addState("RouteInWANRouter2", new StateMachine(joinLabels(new String[] { "WANRouter4", "Forward", "WANRouter2" }),
	new String[][] { { "WANRouter2", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter4_active.gif", 181, 142),
	new ComponentImage("imgs/wanrouter4_wanrouter2_active_out.gif", 234, 202),
	}));
	component.addState("RouteOut", new StateMachine(joinLabels(new String[] { "WANRouter4", "Forward", "TargetAddress" }),
	new String[][] { { "WANRouter4_LB_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter4_active.gif", 181, 142),
	}));
	component.addState("RouteIn", new StateMachine(joinLabels(new String[] { "WANRouter4", "Forward", "LocalRouter" }),
	new String[][] { { "WANRouter1_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter4_active.gif", 181, 142),
	}));
	component.addState("RoutingCheckFromLB", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RouteToWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter1", new StateMachine(null,
	new String[][] { { "WANRouter1", "RouteToWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter2", new StateMachine(null,
	new String[][] { { "WANRouter2", "RouteToWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteToLB", new StateMachine(joinLabels(new String[] { "WANRouter4", "Forward", "LoadBalancer" }),
	new String[][] { { "LoadBalancer", "RouteOut" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/wanrouter4_active.gif", 181, 142),
	new ComponentImage("imgs/wanrouter4_lb_active_out.gif", 237, 112),
	}));
	component.addEvent("imgs/wanrouter4_error.gif", 181, 143, 
	joinLabels(new String[] { "LoadBalancer", "RoutingUpdate", "\n",
"WANRouter1", "RoutingUpdate", "\n",
"WANRouter2", "RoutingUpdate", })
);
// Each link between WAN routers has one check state for each direction. Its second row can hand
// the check to a sibling link, such as WANRouter1_WANRouter4_Route here, before falling back to
// Client Fail.
component = addComponent("WANRouter1_WANRouter3_Route");
	component.addState("RoutingCheckFromWANRouter1", new StateMachine(null,
	new String[][] { { "WANRouter3", "RoutingCheckFromWANRouter1" },
	{ "WANRouter1_WANRouter4_Route", "RoutingCheckFromWANRouter1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "WANRouter1", "RoutingCheckFromWANRouter3" },
	{ "WANRouter2_WANRouter3_Route", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter1_wanrouter3_route_error.gif", 46, 200, 
	joinLabels(new String[] { "WANRouter1", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", })
);
component = addComponent("WANRouter1_WANRouter4_Route");
	component.addState("RoutingCheckFromWANRouter1", new StateMachine(null,
	new String[][] { { "WANRouter4", "RoutingCheckFromWANRouter1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "WANRouter1", "RoutingCheckFromWANRouter4" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter1_wanrouter4_route_error.gif", 108, 200, 
	joinLabels(new String[] { "WANRouter1", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);
// Unlike WANRouter1_WANRouter3_Route, this link's RoutingCheckFromWANRouter3 has no sibling link
// row; it offers only WANRouter2 or Client Fail.
component = addComponent("WANRouter2_WANRouter3_Route");
	component.addState("RoutingCheckFromWANRouter2", new StateMachine(null,
	new String[][] { { "WANRouter3", "RoutingCheckFromWANRouter2" },
	{ "WANRouter2_WANRouter4_Route", "RoutingCheckFromWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "WANRouter2", "RoutingCheckFromWANRouter3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter2_wanrouter3_route_error.gif", 146, 201, 
	joinLabels(new String[] { "WANRouter2", "RoutingUpdate", "\n",
"WANRouter3", "RoutingUpdate", })
);
component = addComponent("WANRouter2_WANRouter4_Route");
	component.addState("RoutingCheckFromWANRouter2", new StateMachine(null,
	new String[][] { { "WANRouter4", "RoutingCheckFromWANRouter2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "WANRouter2", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter2_wanrouter4_route_error.gif", 233, 202, 
	joinLabels(new String[] { "WANRouter2", "RoutingUpdate", "\n",
"WANRouter4", "RoutingUpdate", })
);
// In both directions, this link's alternative row is the matching check on WANRouter4_LB_Route.
// The reverse is not true: the WANRouter4 link's rows only fall back to Client Fail.
component = addComponent("WANRouter3_LB_Route");
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RoutingCheckFromWANRouter3" },
	{ "WANRouter4_LB_Route", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckToWANRouter3", new StateMachine(null,
	new String[][] { { "WANRouter3", "RoutingCheckFromLB" },
	{ "WANRouter4_LB_Route", "RoutingCheckToWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter3_lb_route_error.gif", 95, 111, 
	joinLabels(new String[] { "WANRouter3", "RoutingUpdate", "\n",
"LoadBalancer", "RoutingUpdate", })
);
component = addComponent("WANRouter4_LB_Route");
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RoutingCheckFromWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckToWANRouter4", new StateMachine(null,
	new String[][] { { "WANRouter4", "RoutingCheckFromLB" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addEvent("imgs/wanrouter4_lb_route_error.gif", 236, 112, 
	joinLabels(new String[] { "WANRouter4", "RoutingUpdate", "\n",
"LoadBalancer", "RoutingUpdate", })
);
// The two RoutingCheckFromWANRouter states are the LoadBalancer's end of the inbound link checks.
// Each sends control back to the named router's RouteToLB.
component = addComponent("LoadBalancer");
	component.addState("RoutingCheckFromWANRouter3", new StateMachine(null,
	new String[][] { { "WANRouter3", "RouteToLB" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RoutingCheckFromWANRouter4", new StateMachine(null,
	new String[][] { { "WANRouter4", "RouteToLB" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	// RouteOut lists WebServer1, WebServer2 and WebServer3 in that order, followed by Client Fail.
	// Each server's RouteCheck state leads back to the matching RouteToWebServer state, which
	// draws the forward.
	component.addState("RouteOut", new StateMachine(joinLabels(new String[] { "LoadBalancer", "LBResolve" }),
	new String[][] { { "WebServer1", "RouteCheck" },
	{ "WebServer2", "RouteCheck" },
	{ "WebServer3", "RouteCheck" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	}));
	component.addState("RouteToWebServer1", new StateMachine(joinLabels(new String[] { "LoadBalancer", "NATForward", "WebServer1" }),
	new String[][] { { "WebServer1", "ProcessHTTP" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	new ComponentImage("imgs/lb_webserver1_active_out.gif", 268, 54),
	}));
	component.addState("RouteToWebServer2", new StateMachine(joinLabels(new String[] { "LoadBalancer", "NATForward", "WebServer2" }),
	new String[][] { { "WebServer2", "ProcessHTTP" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	new ComponentImage("imgs/lb_webserver2_active_out.gif", 262, 54),
	}));
	component.addState("RouteToWebServer3", new StateMachine(joinLabels(new String[] { "LoadBalancer", "NATForward", "WebServer3" }),
	new String[][] { { "WebServer3", "ProcessHTTP" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	new ComponentImage("imgs/lb_webserver3_active_out.gif", 128, 55),
	}));
	// The reply leaves through the WANRouter3 link check first and the WANRouter4 link check
	// second. Each leads to that router's RoutingCheckFromLB and then to RouteToWANRouter3 or
	// RouteToWANRouter4 here.
	component.addState("RouteIn", new StateMachine(null,
	new String[][] { { "WANRouter3_LB_Route", "RoutingCheckToWANRouter3" },
	{ "WANRouter4_LB_Route", "RoutingCheckToWANRouter4" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("RouteToWANRouter3", new StateMachine(joinLabels(new String[] { "LoadBalancer", "NATForward", "WANRouter3" }),
	new String[][] { { "WANRouter3", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	new ComponentImage("imgs/lb_wanrouter3_active_out.gif", 93, 111),
	}));
	component.addState("RouteToWANRouter4", new StateMachine(joinLabels(new String[] { "LoadBalancer", "NATForward", "WANRouter4" }),
	new String[][] { { "WANRouter4", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/lb_active.gif", 119, 87),
	new ComponentImage("imgs/lb_wanrouter4_active_out.gif", 236, 111),
	}));
// RouteCheck is the server's end of the LoadBalancer check and leads to LoadBalancer
// RouteToWebServer1. ProcessHTTP then sends the reply back to LoadBalancer RouteIn.
component = addComponent("WebServer1");
	component.addState("RouteCheck", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RouteToWebServer1" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("ProcessHTTP", new StateMachine(joinLabels(new String[] { "WebServer1", "WebService", "LocalRouter" }),
	new String[][] { { "LoadBalancer", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/webserver1_active.gif", 341, 0),
	new ComponentImage("imgs/webserver1_lb_active_out.gif", 267, 53),
	}));
	// Each of the three web server events uses the same two-key description.
	component.addEvent("imgs/webserver1_error.gif", 341, 0, 
	joinLabels(new String[] { "LoadBalancer", "LBUpdate", })
);
component = addComponent("WebServer2");
	component.addState("RouteCheck", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RouteToWebServer2" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("ProcessHTTP", new StateMachine(joinLabels(new String[] { "WebServer2", "WebService", "LocalRouter" }),
	new String[][] { { "LoadBalancer", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/webserver2_active.gif", 210, 4),
	new ComponentImage("imgs/webserver2_lb_active_out.gif", 261, 53),
	}));
	component.addEvent("imgs/webserver2_error.gif", 210, 3, 
	joinLabels(new String[] { "LoadBalancer", "LBUpdate", })
);
component = addComponent("WebServer3");
	component.addState("RouteCheck", new StateMachine(null,
	new String[][] { { "LoadBalancer", "RouteToWebServer3" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] { }));
	component.addState("ProcessHTTP", new StateMachine(joinLabels(new String[] { "WebServer3", "WebService", "LocalRouter" }),
	new String[][] { { "LoadBalancer", "RouteIn" },
	{ "Client", "Fail" }
	},
	new ComponentImage[] {
	new ComponentImage("imgs/webserver3_active.gif", 76, 4),
	new ComponentImage("imgs/webserver3_lb_active_out.gif", 130, 55),
	}));
	component.addEvent("imgs/webserver3_error.gif", 77, 5, 
	joinLabels(new String[] { "LoadBalancer", "LBUpdate", })
);
	}
	
    /**
     * Throws NullPointerException if no Client component was registered. The walk always restarts
     * at Client start, whatever state it was in before.
     */
    public void reset() {
        currentComponent = (Component) components.get("Client");
        currentComponent.setState("start");
    }

    /**
     * How the successor is chosen is left to Component. This method only adopts the Component it
     * returns, or restarts the walk when it returns null.
     */
    public void nextStep() {
        Component nextComponent = currentComponent.nextStep();
        if (nextComponent != null)
            currentComponent = nextComponent;
        else {
        	// Reports the dead end on standard error, then restarts at Client start, so the walk
        	// never stops on a missing successor.
        	System.err.println("failed to continue");
            reset();
        }
    }

    /**
     * Returns null for a name that is not in the map. The map's keys are the names given to
     * addComponent in initComponents.
     */
    protected Component getComponent(String name) {
        return (Component) components.get(name);
    }

    /**
     * Runtime.exit stops the whole virtual machine with status 1 and never returns normally, so
     * the return null after it is never reached. Otherwise the text comes from the current state's
     * toString.
     */
    public String getCurrentDescription() {
        if (currentComponent == null || currentComponent.currentState == null) {
        	Runtime.getRuntime().exit(1);
            return null;
        } else return currentComponent.currentState.toString();
    }
    
    /**
     * The "Help" key is read from the same bundle as the descriptions. If it is absent, getString
     * throws MissingResourceException.
     */
    public String getHelpText() {
    	return labels.getString("Help");
    }
    
    /**
     * Returns the images array held by the current state; it is empty for states built with no
     * images. There is no null check here: this relies on reset having set currentComponent and on
     * the Component having a current state.
     */
    public ComponentImage[] getCurrentImages() {
		return currentComponent.currentState.images;
	}
    
    /**
     * Loaded once in initComponents and never reloaded, including by reset.
     */
    public ImageIcon getBackgroundImage() {
        return backgroundImage;
    }
}
