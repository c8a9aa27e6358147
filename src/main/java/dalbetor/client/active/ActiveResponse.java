/*
 * Models the JSON reply of the terminal activation service, with Gson's SerializedName tying each
 * snake_case key to a field; a failed call can instead carry an error object. getMessage and
 * getTagMessage hide that split and prefer the error's message and tag when an error is present.
 */
package dalbetor.client.active;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveResponse {
	
	@SerializedName("identifier")
	private String identifier;

	@SerializedName("merchant")
	private String merchant;
	
	@SerializedName("store")
	private String store;
	
	@SerializedName("terminal")
	private String terminal;
	
	/**
	 * Mapped from required_activation; a reply without that key leaves it false.
	 */
	@SerializedName("required_activation")
	private boolean requireActivation;
	
	@SerializedName("social_reason")
	private String socialReason;
	
	@SerializedName("processing_types")
	private List<String> processingTypes;

	@SerializedName("message")
	private String message;
	
	@SerializedName("terminal_id")
	private String terminalId;
	
	@SerializedName("error")
	private ErrorDetail error;
	
	public ActiveResponse(String message) {
		this.message = message;
	}
	
	public String getIdentifier() {
		return identifier;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getStore() {
		return store;
	}

	public String getTerminal() {
		return terminal;
	}

	public boolean isRequireActivation() {
		return requireActivation;
	}

	public String getSocialReason() {
		return socialReason;
	}

	public List<String> getProcessingTypes() {
		return processingTypes;
	}

	public String getTerminalId() {
		return terminalId;
	}

	/**
	 * An error, when present, overrides the top-level message, even if the error's own message is
	 * null.
	 */
	public String getMessage() {
		if (getError() == null) return message;
		
		return getError().message;
	}
	
	/**
	 * Returns null for any reply without an error, so callers get a tag only on failure.
	 */
	public String getTagMessage() {
		if (getError() == null) return null;
		
		return getError().tag;
	}

	private ErrorDetail getError() {
		return error;
	}

	public void setError(ErrorDetail error) {
		this.error = error;
	}



	/**
	 * An inner, non-static class; its fields carry no SerializedName, so Gson matches the JSON
	 * keys tag and message by field name.
	 */
	public class ErrorDetail {
		
		private String tag;

		private String message;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

}
