package tau.project.InternetProtocols;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's window: the picture of the flow, the current description and the Next, Reset and
 * Help buttons. A click on a component's event image fails that component or brings it back.
 */
public class FlowFrame extends JFrame {
	
	protected Flow flow;
	protected JTextArea text = new JTextArea(4, 50);
	protected JButton next = new JButton("Next");
	protected JButton reset = new JButton("Reset");
	protected JButton help = new JButton("Help");
	/**
	 * The background, over it the event image of each component that is down, over that the
	 * images of the current state.
	 */
	protected JComponent picture = new JComponent() {
		protected void paintComponent(Graphics g) {
			flow.getBackgroundImage().paintIcon(this, g, 0, 0);
			for (Iterator i = flow.components.values().iterator(); i.hasNext();) {
				Component component = (Component) i.next();
				if (component.down)
					draw(g, component.event);
			}
			ComponentImage[] images = flow.getCurrentImages();
			for (int i=0; i < images.length; i++)
				draw(g, images[i]);
		}
		
		private void draw(Graphics g, ComponentImage image) {
			image.image.paintIcon(this, g, image.x, image.y);
		}
	};
	
	public FlowFrame(Flow flow) {
		super("Internet Protocols");
		this.flow = flow;
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		picture.setPreferredSize(new Dimension(flow.getBackgroundImage().getIconWidth(),
				flow.getBackgroundImage().getIconHeight()));
		picture.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				for (Iterator i = flow.components.values().iterator(); i.hasNext();) {
					Component component = (Component) i.next();
					ComponentImage event = component.event;
					if (event != null && new Rectangle(event.x, event.y, event.image.getIconWidth(),
							event.image.getIconHeight()).contains(e.getPoint())) {
						component.down = !component.down;
						if (component.down)
							text.setText(component.eventText);
					}
				}
				picture.repaint();
			}
		});
		// The textless check states only lead to the sender's visible forwarding state, so Next
		// passes them over.
		next.addActionListener(e -> {
			do flow.nextStep(); while (flow.getCurrentDescription() == null);
			text.setText(flow.getCurrentDescription());
			picture.repaint();
		});
		reset.addActionListener(e -> {
			flow.reset();
			text.setText(flow.getCurrentDescription());
			picture.repaint();
		});
		help.addActionListener(e -> JOptionPane.showMessageDialog(this, flow.getHelpText()));
		JPanel buttons = new JPanel();
		buttons.add(next);
		buttons.add(reset);
		buttons.add(help);
		getContentPane().add(picture, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
	}
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new FlowFrame(new Flow(Locale.getDefault())).setVisible(true));
	}
}
