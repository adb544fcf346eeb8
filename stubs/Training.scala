// Stand-in for the training job, which is not in this repository: fits and saves the model Prediction loads.
import org.apache.spark.sql._
import org.apache.spark.ml._

object Training{
    def main(args: Array[String]){
       val spark = SparkSession.builder.getOrCreate()
       val pipeline = new Pipeline().setStages(Array(new feature.RFormula().setFormula("vmed ~ . - id - fecha - lat - lng"), new regression.LinearRegression))
       new tuning.TrainValidationSplit().setEstimator(pipeline).setEstimatorParamMaps(Array(new param.ParamMap))
          .setEvaluator(new evaluation.RegressionEvaluator).fit(spark.read.json("hdfs:///Datasets/*/*/*.json")).write.overwrite.save("hdfs:///models/LinearRegression")
       spark.stop()
    }
}
