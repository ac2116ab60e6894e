package m;

/**
 * Gallery event (kept under its shrunk name): the preview was closed, so the grid redraws its
 * checks.
 */
public class a_2 {
}
