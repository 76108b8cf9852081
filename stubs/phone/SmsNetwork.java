/*
 * Stand-in for the phone network's SMS service, a MicroEmulator --impl class: the sms scheme
 * gives a MessageConnection whose send() logs the address and the text. A billing stand-in:
 * it answers unpaid and never sends a PIN back.
 */
package phone;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization {

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
		ImplFactory.unregistedGCF("sms", this);
	}

	public Connection open(String name, int mode, boolean timeouts) {
		return new Sms(name);
	}

	/** The connection and its one text message */
	static class Sms implements MessageConnection, TextMessage {

		private String address, text;

		Sms(String address) {
			this.address = address;
		}

		public Message newMessage(String type) {
			return this;
		}

		public Message newMessage(String type, String address) {
			this.address = address;
			return this;
		}

		public int numberOfSegments(Message m) {
			return 1;
		}

		public void send(Message m) {
			System.out.println("SMS to " + address + ": " + text);
		}

		public Message receive() throws IOException {
			throw new IOException("no SMS comes back");
		}

		public void setMessageListener(MessageListener l) {
		}

		public void close() {
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
