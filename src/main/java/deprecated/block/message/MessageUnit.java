/*
 * Holds one message's id, title, content, source and date as serializable strings, each defaulting
 * to empty.
 */
package deprecated.block.message;

import java.io.Serializable;

public class MessageUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	public String msgId = "";

	public String title = "";

	public String content = "";

	public String source = "";

	public String msgDate = "";
}
