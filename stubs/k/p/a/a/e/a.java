package k.p.a.a.e;

/** Stand-in for PictureSelector's image engine (obfuscated name); the chat hands one to the picker. */
public interface a {
}
