/*
 * Checks the text that describe() builds for DetectResult and DetectPropagReport under
 * combinations of CheckType and CheckState. report() sets the type and phase on a fresh report and
 * hands back the same object. Expected strings are concatenations of M, null, spaces and numbers,
 * so each case fixes how many pieces a state adds and in what order. Checks2 flags are static and
 * change the output, so they are cleared after every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The reports' words come from the hidden string table, so they are null here; the tests check
// which parts each state puts together, each part being a message (or a null table entry).
class DetectReportsTest {

    /**
     * M is the string form of a Messages built from null; each M in an expected string stands for
     * one message piece.
     */
    static final String M = new Messages(null).toString();

    @AfterEach
    void clearFlags() {
        // Without this reset, flags set by one test would add pieces to the reports of the tests
        // that run after it.
        Checks2.setFlags(null);
    }

    /**
     * Generic so that callers keep the concrete type and can set extent on the returned report.
     */
    static <R extends ReportBase> R report(R r, CheckType type, CheckState state) {
        r.setStatus(type);
        r.setPhase(state);
        return r;
    }

    @Test
    void detectionReportFollowsItsStates() {
        assertEquals(M + M + M, report(new DetectResult(), CheckType.DETECT, CheckState.ONGOING).describe());
        DetectResult going = report(new DetectResult(), CheckType.DETECT, CheckState.ONGOING);
        going.extent = 3.7;
        // An extent of 3.7 shows as 3: the amount is written without its fraction, between two
        // null pieces.
        assertEquals(M + M + M + null + 3 + null, going.describe());
        assertEquals(M + M + M, report(new DetectResult(), CheckType.DETECT, CheckState.DONE_FAIL).describe());
        // With PROPAG in place of DETECT, a failed report has one piece fewer.
        assertEquals(M + M, report(new DetectResult(), CheckType.PROPAG, CheckState.DONE_FAIL).describe());
        // the amount of a success is formatted with a hidden pattern
        DetectResult done = report(new DetectResult(), CheckType.DETECT, CheckState.DONE_SUCCESS);
        assertThrows(NullPointerException.class, done::describe);
    }

    @Test
    void withFlagsSetADetectionAlsoNamesTexturing() {
        // A one-element array holding null is enough to count as flags set, and it adds a fourth
        // piece.
        Checks2.setFlags(new String[1]);
        assertEquals(M + M + M + M, report(new DetectResult(), CheckType.DETECT, CheckState.ONGOING).describe());
    }

    @Test
    void propagationReportNamesItsStepsAndFinishesTexturingWithoutAmount() {
        // Each propagation report starts with M followed by a null piece.
        String head = M + null;
        assertEquals(head + M + " " + " " + M,
                report(new DetectPropagReport(), CheckType.DETECT, CheckState.DONE_FAIL).describe());
        Checks2.setFlags(new String[1]);
        // With flags set, the failed propagation report gains an extra M piece and another space.
        assertEquals(head + M + " " + M + " " + M + " " + " " + M,
                report(new DetectPropagReport(), CheckType.DETECT, CheckState.DONE_FAIL).describe());
        DetectPropagReport texturing = report(new DetectPropagReport(), CheckType.TEXTURING, CheckState.ONGOING);
        texturing.extent = 2;
        // An ongoing TEXTURING report appends its extent, here 2, between two null pieces, as a
        // running detection does.
        assertEquals(head + M + " " + " " + M + null + 2 + null, texturing.describe());
        assertEquals(head + M + " " + " " + M,
                report(new DetectPropagReport(), CheckType.TEXTURING, CheckState.DONE_SUCCESS).describe());
        // A successful PROPAG report fails in describe with a NullPointerException, as a
        // successful detection does.
        assertThrows(NullPointerException.class,
                report(new DetectPropagReport(), CheckType.PROPAG, CheckState.DONE_SUCCESS)::describe);
    }
}
