/**
 * Numeric functions on evaluated argument lists: a polynomial root by bisection, Lagrange
 * interpolation and a least-squares polynomial fit. Every error sets a message through setErrMsg
 * with editErrNo(lev, n) and returns a placeholder cell instead of throwing.
 */
class EvalUtil extends EditListUtil {

    /**
     * Finds a root of the polynomial given by the first argument inside the second argument's
     * [low, high] bracket. The optional third argument is the relative tolerance, 1e-8 by default.
     * The coefficients are constant first, so (-2 0 1) is x^2 - 2, and over (0 2) this gives about
     * 1.41421.
     */
    public Cell evalsolve(int subc, int lev,
                             Cell up, Cell p, long lv, double dv, String sv,
                             int stack_start, int stack_end) {
        final int max_funtab = 50;
        final double ignore_value = 0.00000001;
        double[] save_dv = new double[max_funtab];
        int jmp_1;
        int jmp_2;
        int subsol1_ele_ct;
        double subsol1_dv, subsol1_dv_x, subsol1_x0, subsol1_x1;
        Cell data1, data1_x, data1_x0;
        Cell data2_x;
        int function_last_ct;
        Cell data0, data0_x, data0_x_save;
        double app_max_value, app_value, app_value_y;
        boolean decreasing;
        final int max_nonlinear_iter = 50;     // iteration limit
        int nonlinear_iter;

        Cell result;

        if (p != null) {
            data0 = evalSubList(p, stack_start, stack_end);
            if (data0 != null) {
                data1_x = data0.getnx();
                if (data1_x != null) {
                    data2_x = data1_x.getnx();
                    if (data2_x != null) {
                        data0_x = getFirstCell(data2_x);
                        jmp_1 = data0_x.gettp();
                        jmp_2 = data0_x.getfc();
                        if (jmp_1 == 1) {
                            // An integer tolerance is accepted and widened to double.
                            app_max_value = ((Cell1) data0_x).getlngv();
                        } else if (jmp_1 == 2) {
                            app_max_value = ((Cell2) data0_x).getdblv();
                        } else {
                            setErrMsg(editErrNo(lev, 3),
                                    "illegal third_argument", stack_end);
                            return makeCell(2, 0, up, null, 0L, 0.0, "");
                        }
                    } else {
                        // convergence decision
                        app_max_value = ignore_value;
                    }

                    data0_x = getActiveCell(data0);
                    jmp_1 = data0_x.gettp();
                    jmp_2 = data0_x.getfc();
                    // A list of numbers is taken as coefficients, and a single double as a
                    // constant polynomial.
                    if (jmp_1 == 0 &&
                            (jmp_2 == 0 || jmp_2 == 3)) {
                        subsol1_ele_ct = 0;
                        data0_x = ((Cell0) data0_x).getpx();
                        while (data0_x != null) {
                            data0_x_save = data0_x.getnx();
                            data1 = getFirstCell(data0_x);
                            jmp_1 = data1.gettp();
                            jmp_2 = data1.getfc();
                            if (jmp_1 == 1) {
                                subsol1_dv = ((Cell1) data1).getlngv();
                            } else if (jmp_1 == 2) {
                                subsol1_dv = ((Cell2) data1).getdblv();
                            } else {
                                setErrMsg(editErrNo(lev, 4),
                                        "first_argument illegal_value", stack_end);
                                return makeCell(2, 0, up, null, 0L, 0.0, "");
                            }
                            // At most max_funtab (50) coefficients fit into save_dv.
                            if (subsol1_ele_ct >= max_funtab) {
                                setErrMsg(editErrNo(lev, 5),
                                        "first_argument item_count over", stack_end);
                                return makeCell(2, 0, up, null, 0L, 0.0, "");
                            }
                            save_dv[subsol1_ele_ct++] = subsol1_dv;
                            data0_x = data0_x_save;
                        }
                    } else if (jmp_1 == 2) {
                        subsol1_ele_ct = 0;
                        save_dv[subsol1_ele_ct] = ((Cell2) data0_x).getdblv();
                    } else {
                        subsol1_ele_ct = 0;
                        save_dv[subsol1_ele_ct] = 0.0;
                    }
                    function_last_ct = subsol1_ele_ct;

                    subsol1_x0 = 0.0;
                    subsol1_x1 = 0.0;
                    data1_x = getActiveCell(data1_x);
                    jmp_1 = data1_x.gettp();
                    jmp_2 = data1_x.getfc();
                    // The bracket must be a list of one or two numbers, read as low then high.
                    if (jmp_1 == 0 && (jmp_2 == 0 || jmp_2 == 3)) {
                        subsol1_ele_ct = 0;
                        data1_x = ((Cell0) data1_x).getpx();
                        while (data1_x != null) {
                            data1_x0 = data1_x.getnx();
                            data1 = getFirstCell(data1_x);
                            jmp_1 = data1.gettp();
                            jmp_2 = data1.getfc();
                            if (jmp_1 == 1) {
                                subsol1_dv = ((Cell1) data1).getlngv();
                            } else if (jmp_1 == 2) {
                                subsol1_dv = ((Cell2) data1).getdblv();
                            } else {
                                setErrMsg(editErrNo(lev, 6),
                                        "second_argument illegal_value",
                                        stack_end);
                                return makeCell(2, 0,
                                                   up, null, 0L, 0.0, "");
                            }
                            subsol1_ele_ct++;
                            if (subsol1_ele_ct == 1) {
                                subsol1_x0 = subsol1_dv;
                            } else if (subsol1_ele_ct == 2) {
                                subsol1_x1 = subsol1_dv;
                            } else {
                                setErrMsg(editErrNo(lev, 7),
                                        "second_argument, too much element ",
                                        stack_end);
                                return makeCell(2, 0,
                                                   up, null, 0L, 0.0, "");
                            }
                            data1_x = data1_x0;
                        }
                        // The bracket must satisfy low < high strictly; equal ends are rejected.
                        if (subsol1_x0 >= subsol1_x1) {
                            setErrMsg(editErrNo(lev, 9),
                                    "second_argument, not low_value < high_value ",
                                    stack_end);
                            return makeCell(2, 0,
                                               up, null, 0L, 0.0, "");
                        }
                    } else {
                        setErrMsg(editErrNo(lev, 8),
                                "second_argument, illegal element ", stack_end);
                        return makeCell(2, 0,
                                           up, null, 0L, 0.0, "");
                    }

                    // function_last_ct is the number of coefficients read and is passed as
                    // subSolve's inclusive upper index.
                    subsol1_dv = subSolve(save_dv, function_last_ct, subsol1_x0);
                    // Records which way f crosses zero over the bracket, so the loop below knows
                    // which half to keep. A low end with f exactly 0.0 counts as not decreasing.
                    decreasing = subsol1_dv > 0.0;
                    subsol1_dv_x = subSolve(save_dv, function_last_ct, subsol1_x1);
                    subsol1_dv = subsol1_dv * subsol1_dv_x;
                    // A positive product means both ends have the same sign and no root is
                    // bracketed. A zero product, where one end is already a root, is accepted.
                    if (subsol1_dv > 0.0) {
                        setErrMsg(editErrNo(lev, 10),
                                "second_argument, not available", stack_end);
                        return makeCell(2, 0,
                                           up, null, 0L, 0.0, "");
                    }

                    // bisection between the low and the high value
                    result = makeCell(2, 0, up, null, 0L, 0.0, "");
                    // Each pass halves the bracket, so 50 passes narrow it by about 2^50, roughly
                    // 1e15.
                    for (nonlinear_iter = 0; nonlinear_iter < max_nonlinear_iter; nonlinear_iter++) {
                        app_value = (subsol1_x0 + subsol1_x1) / 2.0;
                        app_value_y = subSolve(save_dv, function_last_ct, app_value);
                        // The half kept is the one whose ends still differ in sign. When f runs
                        // from positive at the low end to negative at the high end, a negative
                        // midpoint moves the high end; otherwise a positive midpoint does.
                        if (decreasing ? app_value_y < 0.0 : app_value_y > 0.0) {
                            subsol1_x1 = app_value;
                        } else {
                            subsol1_x0 = app_value;
                        }
                        // Stops on an exact zero or when the bracket is narrower than the
                        // tolerance times |low end|. The test is relative to the low end, so near
                        // x = 0 it only passes on an exact zero or not at all.
                        if (app_value_y == 0.0 ||
                                Math.abs(subsol1_x1 - subsol1_x0) < Math.abs(subsol1_x0) * app_max_value) {
                            result = makeCell(2, 0, up, null, 0L, app_value, "");
                            break;
                        }
                    }
                    // The loop ended without a break, meaning the tolerance was never reached.
                    if (nonlinear_iter >= max_nonlinear_iter) {
                        setErrMsg(editErrNo(lev, 11),
                                "polynominal not solved", stack_end);
                        return makeCell(2, 0, up, null, 0L, 0.0, "");
                    }
                    return result;
                } else {
                    setErrMsg(editErrNo(lev, 2),
                            "second_argument nothing", stack_end);
                    return makeCell(2, 0, up, null, 0L, 0.0, "");
                }
            } else {
                setErrMsg(editErrNo(lev, 1),
                        "first_argument nothing", stack_end);
                return makeCell(2, 0, up, null, 0L, 0.0, "");
            }
        }
        setErrMsg(editErrNo(lev, 0),
                "argument nothing", stack_end);
        return makeCell(2, 0, up, null, 0L, 0.0, "");
    }

    // value of the polynomial with coefficients poly[0..degree] at x
    public double subSolve(double[] poly, int degree, double x) {
        double sum;
        sum = 0.0;
        // Evaluates the sum of poly[i] * x^i for i = 0..degree inclusive. Zero coefficients are
        // skipped, so they cost no pow call. Example: {-2, 0, 1}, degree 2, x = 1.5 gives -2 +
        // 2.25 = 0.25.
        for (int i = 0; i <= degree; i++) {
            if (poly[i] != 0.0) {
                sum += poly[i] * Math.pow(x, i);
            }
        }
        return sum;
    }

    /**
     * Interpolates y at x through all points given as two rows, x values then y values, using the
     * Lagrange form. The x row must be ascending and x must lie between its first and last value.
     */
    public Cell evallagrange(int subc, int lev,
                             Cell up, Cell p, long lv, double dv, String sv,
                             int stack_start, int stack_end) {
        Cell data0, data1;
        Cell data1_x, data1_x_y, data1_x_yy, data1_x_save3;
        Cell data0_x, data0_x_save;
        int jmp_1, jmp_2;
        double xdata;

        int control_ct, row_ct, i;
        double y, xj_y, val_y;
        double[] xfield;
        double[] yfield;

        // default
        control_ct = 0;
        xdata = 0.0;

        if (p != null) {
            data0 = evalSubList(p, stack_start, stack_end);
            if (data0 == null) {
                setErrMsg(editErrNo(lev, 1),
                        "illegal first_argument", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            data1 = data0.getnx();
            data0_x = getActiveCell(data0);
            jmp_1 = data0_x.gettp();
            jmp_2 = data0_x.getfc();
            // The point count is the length of the first row. A first argument that is not a list
            // of lists counts as one point and is rejected.
            if (jmp_1 == 0 &&
                    (jmp_2 == 0 || jmp_2 == 3)) {
                data0_x = ((Cell0) data0_x).getpx();
                jmp_1 = data0_x.gettp();
                jmp_2 = data0_x.getfc();
                if (jmp_1 == 0 &&
                        (jmp_2 == 0 || jmp_2 == 3)) {
                    data1_x = ((Cell0) data0_x).getpx();
                    while (data1_x != null) {
                        control_ct++;
                        data1_x = data1_x.getnx();
                    }
                } else {
                    control_ct = 1;
                }
            } else {
                control_ct = 1;
            }
            if (control_ct < 2) {
                setErrMsg(editErrNo(lev, 2),
                        "first_argument, less element", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            row_ct = control_ct;
            // x must be a double; an integer-typed value is rejected. Without a second argument x
            // stays 0.0.
            if (data1 != null) {
                data1_x = getFirstCell(data1);
                jmp_1 = data1_x.gettp();
                jmp_2 = data1_x.getfc();
                if (jmp_1 == 2 &&
                        jmp_2 == 0) {
                    xdata = ((Cell2) data1_x).getdblv();
                } else {
                    setErrMsg(editErrNo(lev, 4),
                            "illegal second_argument", stack_end);
                    return makeCell(0, 0, up, null, 0L, 0.0, "");
                }
            }

            xfield = new double[control_ct];
            yfield = new double[row_ct];
            // default
            for (i = 0; i < control_ct; i++) {
                for (int j = 0; j < row_ct; j++) {
                    xfield[i] = 0.0;
                    yfield[j] = 0.0;
                }
            }

            // first row: x values, second row: y values
            i = 0;
            while (data0_x != null) {
                data0_x_save = data0_x.getnx();
                data1_x = getActiveCell(data0_x);
                jmp_1 = data1_x.gettp();
                jmp_2 = data1_x.getfc();
                data1_x_y = null;
                if (jmp_1 == 0) {
                    data1_x_y = ((Cell0) data1_x).getpx();
                }
                if (jmp_1 == 0 &&
                        (jmp_2 == 0 || jmp_2 == 3) &&
                        data1_x_y != null) {
                    data1_x_y = ((Cell0) data1_x).getpx();
                    data1_x_y.getnx();
                } else {
                    data1_x_y = data1_x;
                }

                // Every row is read for exactly control_ct entries. A shorter row is padded with
                // 0.0, and a longer one is caught just after this loop.
                for (int j = 0; j < control_ct; j++) {
                    if (data1_x_y != null) {
                        data1_x_save3 = data1_x_y.getnx();
                        data1_x_yy = getActiveCell(data1_x_y);
                        jmp_1 = data1_x_yy.gettp();
                        jmp_2 = data1_x_yy.getfc();
                        if (jmp_1 == 1) {
                            y = ((Cell1) data1_x_yy).getlngv();
                        } else if (jmp_1 == 2) {
                            y = ((Cell2) data1_x_yy).getdblv();
                        } else {
                            setErrMsg(editErrNo(lev, 5),
                                    "illegal value found", stack_end);
                            return makeCell(0, 0,
                                               up, null, 0L, 0.0, "");
                        }
                        data1_x_y = data1_x_save3;
                    } else {
                        y = 0.0;
                    }
                    if (i == 0) {
                        xfield[j] = y;
                    } else {
                        yfield[j] = y;
                    }
                }
                if (data1_x_y != null) {
                    setErrMsg(editErrNo(lev, 6),
                            "first_row_size error", stack_end);
                    return makeCell(0, 0, up, null, 0L, 0.0, "");
                }
                i++;
                data0_x = data0_x_save;
            }
            // More than two rows is an error. A single row leaves every y at 0.0.
            if (i > 2) {
                setErrMsg(editErrNo(lev, 7),
                        "first_argument not available", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            // No extrapolation: x outside the first and last x value is refused.
            if (xdata < xfield[0] || xdata > xfield[control_ct - 1]) {
                setErrMsg(editErrNo(lev, 8),
                        "second_argument out of range", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }

            val_y = 0.0;
            for (i = 0; i < control_ct; i++) {
                xj_y = xfield[i];
                // The order check runs inside the sum, so an unsorted row returns an error before
                // any result is built.
                if (i < control_ct - 1 && xj_y > xfield[i + 1]) {
                    setErrMsg(editErrNo(lev, 9),
                            "first_argument not ascending_order", stack_end);
                    return makeCell(0, 0, up, null, 0L, 0.0, "");
                }
                y = yfield[i];
                // Multiplies y_i by the product of (x - x_a) / (x_i - x_a) over every other point.
                // For points (0,1), (1,3), (2,7) at x = 1.5 the weights are -0.125, 0.75 and
                // 0.375, giving 4.75.
                for (int a = 0; a < row_ct; a++) {
                    if (i == a) continue;
                    y = y * (xdata - xfield[a]) / (xfield[i] - xfield[a]);
                }
                val_y += y;
            }
            return makeCell(2, 0, up, null, 0L, val_y, "");
        }
        setErrMsg(editErrNo(lev, 0),
                "argument nothing", stack_end);
        return makeCell(0, 0, up, null, 0L, 0.0, "");
    }

    /**
     * Fits a polynomial of the given degree (1 to 5, default 5) to the x row and y row by least
     * squares. It solves the normal equations and returns the coefficients as a list.
     */
    public Cell evalleastsqr(int subc, int lev,
                             Cell up, Cell p, long lv, double dv, String sv,
                             int stack_start, int stack_end) {
        final int max_degree = 5;
        Cell data0, data0_x, data0_x_x, data0_x_save, data0_x_x_save;
        int jmp_1, jmp_2, control_ct, row_ct, degree, i, j;
        Cell data1, data1_x;
        Cell result, result1;
        double[] xfield, yfield, sumfield, nfield;
        double[][] mat;
        int degree_x_2, piv, q;
        double u;
        double y, xdata;

        if (p != null) {
            data0 = evalSubList(p, stack_start, stack_end);
            if (data0 == null) {
                setErrMsg(editErrNo(lev, 1),
                        "illegal first_argument", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            data1 = data0.getnx();
            data0_x = getActiveCell(data0);
            control_ct = 0;
            jmp_1 = data0_x.gettp();
            jmp_2 = data0_x.getfc();
            if (jmp_1 == 0 &&
                    (jmp_2 == 0 || jmp_2 == 3)) {
                data0_x = ((Cell0) data0_x).getpx();
                jmp_1 = data0_x.gettp();
                jmp_2 = data0_x.getfc();
                if (jmp_1 == 0 &&
                        (jmp_2 == 0 || jmp_2 == 3)) {
                    data1_x = ((Cell0) data0_x).getpx();
                    while (data1_x != null) {
                        control_ct++;
                        data1_x = data1_x.getnx();
                    }
                } else {
                    control_ct = 1;
                }
            } else {
                control_ct = 1;
            }
            if (control_ct < 2) {
                setErrMsg(editErrNo(lev, 2),
                        "first_argument, less element", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            row_ct = control_ct;
            if (data1 != null) {
                data1_x = getFirstCell(data1);
                jmp_1 = data1_x.gettp();
                jmp_2 = data1_x.getfc();
                if (jmp_1 == 1 &&
                        jmp_2 == 0) {
                    // A double degree is truncated toward zero, so 2.9 becomes 2.
                    degree = (int) ((Cell1) data1_x).getlngv();
                } else if (jmp_1 == 2 &&
                        jmp_2 == 0) {
                    degree = (int) ((Cell2) data1_x).getdblv();
                } else {
                    setErrMsg(editErrNo(lev, 4),
                            "illegal second_argument", stack_end);
                    return makeCell(0, 0, up, null, 0L, 0.0, "");
                }
            } else {
                degree = max_degree;
            }
            if (degree < 1 || degree > max_degree) {
                setErrMsg(editErrNo(lev, 5),
                        "second_argument out of range", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }

            xfield = new double[control_ct];
            yfield = new double[row_ct];
            sumfield = new double[degree * 2 + 1];
            nfield = new double[degree + 1];
            mat = new double[degree + 1][degree + 2];
            // default
            for (i = 0; i < control_ct; i++) {
                for (j = 0; j < row_ct; j++) {
                    xfield[i] = 0.0;
                    yfield[j] = 0.0;
                }
            }

            // first row: x values, second row: y values
            j = 0;
            while (data0_x != null) {
                data0_x_save = data0_x.getnx();
                data0_x_x = getActiveCell(data0_x);
                jmp_1 = data0_x_x.gettp();
                jmp_2 = data0_x_x.getfc();
                data0_x_x_save = null;
                if (jmp_1 == 0) {
                    data0_x_x_save = ((Cell0) data0_x_x).getpx();
                }
                if (jmp_1 == 0 &&
                        (jmp_2 == 0 || jmp_2 == 3) &&
                        data0_x_x_save != null) {
                    data1_x = ((Cell0) data0_x_x).getpx();
                    data1_x.getnx();
                    data0_x_x = data1_x;
                }

                for (i = 0; i < control_ct; i++) {
                    if (data0_x_x != null) {
                        data0_x_x_save = data0_x_x.getnx();
                        // data0_x is reused here as a scratch cursor. The outer loop gets its next
                        // row back from data0_x_save.
                        data0_x = getActiveCell(data0_x_x);
                        jmp_1 = data0_x.gettp();
                        jmp_2 = data0_x.getfc();
                        if (jmp_1 == 1) {
                            y = ((Cell1) data0_x).getlngv();
                        } else if (jmp_1 == 2) {
                            y = ((Cell2) data0_x).getdblv();
                        } else {
                            setErrMsg(editErrNo(lev, 6),
                                    "illegal value found", stack_end);
                            return makeCell(0, 0,
                                               up, null, 0L, 0.0, "");
                        }
                        data0_x_x = data0_x_x_save;
                    } else {
                        y = 0.0;
                    }
                    if (j == 0) {
                        xfield[i] = y;
                    } else {
                        yfield[i] = y;
                    }
                }
                if (data0_x_x != null) {
                    setErrMsg(editErrNo(lev, 7),
                            "first_row_size error", stack_end);
                    return makeCell(0, 0, up, null, 0L, 0.0, "");
                }
                j++;
                data0_x = data0_x_save;
            }
            row_ct = j;
            if (row_ct > 2) {
                setErrMsg(editErrNo(lev, 8),
                        "first_argument not available", stack_end);
                return makeCell(0, 0, up, null, 0L, 0.0, "");
            }
            degree_x_2 = degree * 2;
            for (j = 0; j <= degree_x_2; j++) {
                sumfield[j] = 0.0;
            }
            for (j = 0; j <= degree; j++) {
                nfield[j] = 0.0;
            }
            // sumfield[k] is the sum of x^k for k = 0..2*degree, and nfield[j] is the sum of x^j *
            // y.
            for (i = 0; i < control_ct; i++) {
                for (j = 0; j <= degree_x_2; j++) {
                    sumfield[j] += Math.pow(xfield[i], (double) j);
                }
                xdata = xfield[i];
                for (j = 0; j <= degree; j++) {
                    nfield[j] += Math.pow(xdata, (double) j) * yfield[i];
                }
            }
            // Normal-equation matrix: entry [j][i] is sum x^(i+j), and the extra last column holds
            // the right-hand sides. For points (0,1), (1,3), (2,5) at degree 1 this is
            // [[3,3,9],[3,5,13]], which solves to a0 = 1, a1 = 2.
            for (j = 0; j <= degree; j++) {
                for (i = 0; i <= degree; i++) {
                    mat[j][i] = sumfield[i + j];
                }
                mat[j][degree + 1] = nfield[j];
            }
            // Gauss-Jordan elimination of the normal equations
            for (piv = 0; piv <= degree; piv++) {
                // No rows are exchanged. Each diagonal entry divides its own row as it stands,
                // then that column is cleared from every other row.
                y = mat[piv][piv];
                for (q = piv; q <= degree + 1; q++) {
                    mat[piv][q] = mat[piv][q] / y;
                }
                for (q = 0; q <= degree; q++) {
                    if (q != piv) {
                        u = mat[q][piv];
                        for (i = piv; i <= degree + 1; i++) {
                            mat[q][i] = mat[q][i] - u * mat[piv][i];
                        }
                    }
                }
            }
            result = null;
            // After elimination, mat[j][degree + 1] is the coefficient of x^j.
            for (j = 0; j <= degree; j++) {
                result1 = makeCell(2, 0, result, null,
                                     0L, mat[j][degree + 1], "");
                result = result1;
            }
            return makeCell(0, 0, up, revList(result), 0L, 0.0, "");
        }
        setErrMsg(editErrNo(lev, 0),
                "argument nothing", stack_end);
        return makeCell(0, 0, up, null, 0L, 0.0, "");
    }

}
