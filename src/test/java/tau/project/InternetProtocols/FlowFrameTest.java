/*
 * Launches the real window through main and, on the Swing event thread, presses Next and clicks
 * the picture, checking the text area against the English sentences after each.
 */
package tau.project.InternetProtocols;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class FlowFrameTest {
	
	@Test
	public void nextStepsAndAClickedWebServerIsPassedOver() throws Exception {
		FlowFrame.main(new String[0]);
		// invokeAndWait queues behind the invokeLater in main, so the frame already exists when
		// this runs.
		SwingUtilities.invokeAndWait(() -> {
			FlowFrame frame = null;
			for (Frame open : Frame.getFrames())
				if (open instanceof FlowFrame)
					frame = (FlowFrame) open;
			frame.next.doClick();
			assertEquals("The client fetches www.example.com ", frame.text.getText());
			// A click at 345, 5 toggles each component whose event image holds that point.
			frame.picture.dispatchEvent(new MouseEvent(frame.picture, MouseEvent.MOUSE_CLICKED, 0, 0, 345, 5, 1, false));
			Component loadBalancer = frame.flow.getComponent("LoadBalancer");
			for (int i=0; i < 30 && frame.flow.currentComponent != loadBalancer; i++)
				frame.next.doClick();
			frame.next.doClick();
			assertEquals("The load balancer translates the addresses (NAT) and forwards the packet to: Web server 2 ",
					frame.text.getText());
		});
	}
}
