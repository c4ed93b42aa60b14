package unnamed;

/** A country of the channel directory: its name and ISO code. */
public class Language {
	public String name;
	public String code;
	public boolean isSelected;
}
