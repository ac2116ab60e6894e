package m;

/**
 * Gallery event (kept under its shrunk name): a media item was checked or unchecked.
 */
public class e_2 {
}
